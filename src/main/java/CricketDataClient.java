/*
 * Builds request URLs for the cricket score server from the static matchId, mobileNumber and
 * subFlag and from shared MainMidlet settings. It fetches each URL as text through fetch and
 * returns null when anything fails. download does the same for raw bytes over HTTP GET and is used
 * for the advertisement. startPolling runs a repeating Timer task that refreshes
 * MainMidlet.dataStore, and stopPolling cancels it. fetch is static synchronized, so only one text
 * request runs at a time across all instances.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.StreamConnection;

public final class CricketDataClient
{
	/**
	 * Milliseconds between polls; 0 means startPolling uses its 30-second default.
	 */
	public long refreshInterval = 0L;
	private Timer pollTimer = null;
	private TimerTask pollTask = null;

	public static String matchId = "";
	public static String mobileNumber = "";
	/**
	 * One-shot: the next call to getSeriesDetail or getBriefScore adds &sub=y and clears the flag,
	 * so later calls omit it.
	 */
	public static boolean subFlag = false;
	
	public final void startPolling()
	{
		if (refreshInterval == 0L)
		{
			refreshInterval = 30000L;
		}

		// Exceptions are caught inside the task, so none escapes into the Timer's thread.
		pollTask = new TimerTask()
		{
			public final void run()
			{
				try
				{
					new TickerLoader();

					MainMidlet.dataStore.refreshMatchMenu();
				}
				catch (Exception e)
				{
				}
			}
		};
		pollTimer = new Timer();
		// A delay of 0 runs the first refresh at once, then one every refreshInterval
		// milliseconds.
		pollTimer.schedule(pollTask, 0L, refreshInterval);
	}

	/**
	 * Call this before calling startPolling again, since it cancels only the timer held in
	 * pollTimer. startPolling always builds a new Timer because a cancelled one cannot take new
	 * tasks.
	 */
	public final void stopPolling()
	{
		if (pollTimer != null)
		{
			pollTimer.cancel();
		}
	}

	public final synchronized String fetchDefault()
	{
		String url = "";
		try
		{
			return fetch(url);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public final synchronized String getSeriesDetail()
	{
		String url = "";
		if (!subFlag){
			url = MainMidlet.primaryIp + "/cricketapp/seriesdetail.asp?sid=" + matchId +  "&operator=" +MainMidlet.operator;
		}else{
			
			url = MainMidlet.primaryIp + "/cricketapp/seriesdetail.asp?sid=" + matchId + "&sub=y" + "&operator=" +MainMidlet.operator;
		}
		subFlag=false;
		
		// fetch already returns null on open or read failures; this catch covers an IOException
		// thrown while closing.
		try
		{
			return fetch(url);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public final synchronized String getBriefScore()
	{
		String url = "";		
		if (!subFlag){
			url = MainMidlet.primaryIp + "/cricketapp/newbriefscore.asp?mid=" + matchId + "&operator=" +MainMidlet.operator;
		}else{
			url = MainMidlet.primaryIp + "/cricketapp/newbriefscore.asp?mid=" + matchId + "&sub=y" + "&operator=" +MainMidlet.operator;
		}
		subFlag=false;
		try
		{
			return fetch(url);
		}//end try
		catch (Exception e)
		{
			return null;
		}//end catch
	}//end getBriefScore method

	
	public final synchronized String getCommentary()
	{
		String url = MainMidlet.commentaryIp + "/cricketscroller/commentry.aspx?matchid=" + matchId +
		             "&pagesize=" + MainMidlet.pageSize ;
		try
		{
			return fetch(url);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public final synchronized String getFullScore(int inningsIndex)
	{
		String url;
		// Index 0 selects newfullscore.asp; any other value selects newfullscore1.asp.
		if(inningsIndex!=0)
		{
		
			url = MainMidlet.primaryIp + "/cricketapp/newfullscore1.asp?mid=" + matchId + "&midp=2" +  "&operator=" +MainMidlet.operator;
		}
		else
		{
			url = MainMidlet.primaryIp + "/cricketapp/newfullscore.asp?mid=" + matchId + "&midp=2" +  "&operator=" +MainMidlet.operator;
		}
		try
		{
			return fetch(url);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public final synchronized String getFullBowling(int inningsIndex)
	{
		String url;
		// Only index 1 selects newfullbowling.asp; 0 and every other value select
		// newfullbowling1.asp, the opposite pairing from getFullScore.
		if(inningsIndex!=1)
		{
			url = MainMidlet.primaryIp + "/cricketapp/newfullbowling1.asp?mid=" + matchId + "&midp=2" +  "&operator=" +MainMidlet.operator;
		}
		else
		{
			url = MainMidlet.primaryIp + "/cricketapp/newfullbowling.asp?mid=" + matchId + "&midp=2" +  "&operator=" +MainMidlet.operator;
		}
		try
		{
			return fetch(url);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public final synchronized String getMatchDetail()
	{
		
		String url = MainMidlet.primaryIp + "/cricketapp/matchdetail.asp?mid=" + matchId +  "&operator=" +MainMidlet.operator;
		try
		{
			return fetch(url);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public final synchronized String getInningsSummary()
	{
		String url = MainMidlet.primaryIp + "/cricketapp/inningssummary.asp?mid=" + matchId +  "&operator=" +MainMidlet.operator;
		try
		{
			return fetch(url);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public final synchronized String getSeriesUrls(String seriesName)
	{
		String url = MainMidlet.primaryIp +"/cricketapp/newurls1.asp?mobno=" + mobileNumber + "&series="
		             + seriesName + "&operator=" +MainMidlet.operator;
		try
		{
			return fetch(url);
		}
		catch (Exception e)
		{
			return null;
		}
	}


	/**
	 * Unlike fetch, returns the raw bytes that parseAdImages needs for image data. Any failure
	 * while opening or reading gives null; only an IOException from close in the finally block
	 * escapes.
	 */
	protected static byte[] download(String url)
		throws IOException
	{
		HttpConnection c = null;
		DataInputStream is = null;
		byte[] returnVal = null;
		ByteArrayOutputStream bytesos = null;

		try
		{
			// Passing true asks for timeout exceptions, which, like any other failure here, turn
			// into a null result.
			c = (HttpConnection)Connector.open(url, Connector.READ, true);
			c.setRequestMethod("GET");
			is = c.openDataInputStream();
			// getLength is -1 when the response has no length header; a known length is read in a
			// single readFully call.
			int len = (int)c.getLength();
			int ch = -1;
			if (len != -1)
			{
				returnVal = new byte[len];
				is.readFully(returnVal);
			}
			else
			{
				// length unknown: read until end of stream
				bytesos = new ByteArrayOutputStream();
				while ((ch = is.read()) != -1)
				{
					bytesos.write(ch);
				}
				returnVal = bytesos.toByteArray();
				bytesos.close();
			}
		}
		catch (Exception e)
		{
			returnVal = null;
		}
		finally
		{
			if (is != null)
			{
				is.close();
			}
			if (c != null)
			{
				c.close();
			}
			if (bytesos != null)
			{
				bytesos.close();
			}
		}
		return returnVal;
	}

	public final synchronized String getSeriesName()
	{
		// Takes the number from MainMidlet.mobileNumber, not from this class's mobileNumber field,
		// which getSeriesUrls and getBillingUrl use.
		String url = MainMidlet.primaryIp + "/cricketapp/seriesname.asp?mobno=" + MainMidlet.mobileNumber +  "&operator=" +MainMidlet.operator;
		try
		{
			return fetch(url);
		}
		catch (Exception e)
		{
			return null;
		}
	}


	public final synchronized String getBillingUrl(String seriesName, String mId)
	{
		
		String url = null;
		// A null series name bills for the single match mId; otherwise the bill is for the named
		// series.
		if (seriesName == null)
		{
			url = MainMidlet.primaryIp + "/cricketapp/billingurl.asp?mobno=" +
			      mobileNumber + "&bill=Y" + "&matchid=" + mId +  "&operator=" +MainMidlet.operator;
		}
		else
		{
			url = MainMidlet.primaryIp + "/cricketapp/billingurl.asp?mobno=" +
			      mobileNumber + "&bill=Y" + "&series=" + seriesName +  "&operator=" +MainMidlet.operator;
		}
		try
		{
			return fetch(url);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	public static synchronized String getUnavailable()
	{
		return null;
	}


	
	
	/**
	 * Each byte read becomes one char unchanged, so multi-byte encodings are not decoded, and the
	 * finished text is trimmed.
	 */
	private static synchronized String fetch(String url)
		throws IOException
	{
		StreamConnection c = null;
		InputStream is = null;
		StringBuffer result = new StringBuffer();
		int ch;

		try
		{
			c = (StreamConnection)Connector.open(url);
			is = c.openInputStream();

			while ((ch = is.read()) != -1)
			{
				result.append((char)ch);
			}
		}
		catch (Exception e)
		{
			// The finally block still runs after this return, so the stream and connection are
			// closed before null reaches the caller.
			return null;
		}
		finally
		{
			if (is != null)
			{
				is.close();
			}
			if (c != null)
			{
				c.close();
			}
		}
		return result.toString().trim();
	}
}

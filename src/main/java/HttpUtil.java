import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class HttpUtil
{
	/**
	 * Fetches the body of a URL as text.
	 * @param url the address to read
	 * @return the response text, or null if the status is not 200 or the request fails
	 */
	public synchronized static String fetchText( String url )
	{
		InputStream httpInStream = null;
		HttpConnection httpConnection = null;
		StringBuffer sb = new StringBuffer();
		try
		{
			httpConnection =(HttpConnection) Connector.open( url );

			//Getting the status code of the response from the server
			int resCode= httpConnection.getResponseCode();

			if( resCode != HttpConnection.HTTP_OK )
				return null;

			httpInStream = httpConnection.openInputStream();
			
			int c;
			while( ( c = httpInStream.read() ) != -1 )
			{
				sb.append( (char) c );
			}
			return( sb.toString() );
		}
		catch(Exception expn)
		{
			return( null );
		}
		finally
		{
			// closed on every path, a status other than 200 and a failed read too
			try
			{
				if( httpInStream != null )
					httpInStream.close();
				if( httpConnection != null )
					httpConnection.close();
			}
			catch(Exception expn)
			{
			}
		}
	}
}

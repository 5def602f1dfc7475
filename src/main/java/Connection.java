/**
 * Wraps one CricketDataClient. refresh stops its polling instead of fetching.
 */
public final class Connection
{

  public CricketDataClient engine = null;


  public Connection()
  {

    engine = new CricketDataClient();
	
  }

  

  public final void refresh()
  {
 	engine.stopPolling();
  }
}

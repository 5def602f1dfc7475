/**
 * Wraps one CricketDataClient.
 */
public final class Connection
{

  public CricketDataClient engine = null;


  public Connection()
  {

    engine = new CricketDataClient();
	
  }

  

  public final void stopPolling()
  {
 	// Passes the call straight to the client the constructor created.
 	engine.stopPolling();
  }
}

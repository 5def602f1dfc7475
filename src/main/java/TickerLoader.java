/**
 * Fetches the brief score on its own thread, started by the constructor, and hands the ticker,
 * score and over text to LiveScoreCanvas.
 */
public final class TickerLoader implements Runnable {
  private String ticker = null;
  private String score = null;
  private String overs = null;
  
  public TickerLoader() {
    (new Thread(this)).start();
  }
  
  /**
   * Returns the trimmed text between the first open tag and the first close tag, so "<SCR> 120
   * </SCR>" gives "120"; a close tag before the open tag makes substring throw and gives "", and
   * a missing tag gives null.
   */
  private static String extractTag(String tagOpen, String tagClose, String input) {
    String result = null;
    try {
      int start = input.indexOf(tagOpen);
      int end = input.indexOf(tagClose);
      if (start != -1 && end != -1)
        result = input.substring(start + tagOpen.length(), end).trim(); 
    } catch (Exception ex) {
      return "";
    } 
    return result;
  }
  
  /**
   * Each field is read only when its open tag is present, so score and overs stay null otherwise.
   * No TICKER tag, or any exception, shows the connection message instead.
   */
  public final void run() {
    try {
      String result = CricketCanvas.feed.engine.getBriefScore();
      if (result.indexOf("<TICKER>") != -1)
        this.ticker = extractTag("<TICKER>", "</TICKER>", result); 
      if (result.indexOf("<SCR>") != -1)
        this.score = extractTag("<SCR>", "</SCR>", result); 
      if (result.indexOf("<OVR>") != -1)
        this.overs = extractTag("<OVR>", "</OVR>", result); 
      if (this.ticker != null) {
        LiveScoreCanvas.setTicker(this.ticker, this.score, this.overs);
      } else {
        LiveScoreCanvas.setTicker("Could not connect to the server..Sorry for the Inconvinience...", "", "");
        CricketCanvas.loadDone = true;
      } 
    } catch (Exception ex) {
      LiveScoreCanvas.setTicker("Could not connect to the server..Sorry for the Inconvinience...", "", "");
      CricketCanvas.loadDone = true;
    } 
    // loadDone ends true on every path, including failures.
    CricketCanvas.loadDone = true;
  }
}

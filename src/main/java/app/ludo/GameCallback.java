package app.ludo;

// Callbacks from the game to its host.
public interface GameCallback {
  String getTitle();
  /**
   * LudoGame calls this once during create(), with (false, true), before its sounds load.
   */
  void setProgressState(boolean loading, boolean loaded);
  void onStart();
}

package k1;

import com.badlogic.gdx.utils.Disposable;

public interface b_2 extends Disposable {
  long A();

  /**
   * Redeclared here so dispose is listed next to A in this interface.
   */
  @Override
  void dispose();
}

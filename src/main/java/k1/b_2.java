package k1;

import g2.j_2;

public interface b_2 extends j_2 {
  long A();

  /**
   * Redeclared here so dispose is listed next to A in this interface.
   */
  @Override
  void dispose();
}

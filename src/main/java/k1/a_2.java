package k1;

import g2.j_2;

/**
 * Declares no members of its own; everything it has comes from j_2.
 */
public interface a_2 extends j_2 {}

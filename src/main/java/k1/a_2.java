package k1;

import com.badlogic.gdx.utils.Disposable;

/**
 * Declares no members of its own; everything it has comes from Disposable.
 */
public interface a_2 extends Disposable {}

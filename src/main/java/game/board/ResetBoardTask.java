/*
 * Closes the popup opened from an ItemTapAction without changing screens: it clears, detaches and
 * nulls popupGroup if present, then lets the menu buttons take taps through their children and
 * clears busy.
 */
package game.board;

import com.badlogic.gdx.scenes.scene2d.Touchable;

class ResetBoardTask implements Runnable
{
	final ItemTapAction itemTap;

	ResetBoardTask(final ItemTapAction itemTap)
	{
		this.itemTap = itemTap;
	}

	@Override
	public void run()
	{
		if (itemTap.listener.screen.popupGroup != null)
		{
			itemTap.listener.screen.popupGroup.clear();
			itemTap.listener.screen.popupGroup.remove();
			itemTap.listener.screen.popupGroup = null;
		}

		itemTap.listener.screen.buttonGroup.setTouchable(Touchable.childrenOnly);
		itemTap.listener.screen.busy = false;
	}
}

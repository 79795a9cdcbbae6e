package game.board;

import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * Discards the menu panel if it is still present, and gives input back to the main buttons.
 */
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
		if (itemTap.listener.menu.panelGroup != null)
		{
			itemTap.listener.menu.panelGroup.clear();
			itemTap.listener.menu.panelGroup.remove();
			itemTap.listener.menu.panelGroup = null;
		}

		itemTap.listener.menu.buttonGroup.setTouchable(Touchable.childrenOnly);
		itemTap.listener.menu.busy = false;
	}
}

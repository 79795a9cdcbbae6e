/*
 * Runnable, built from an ItemTapAction, that leaves the current screen for BoardScreen2. It first
 * removes any open popup, marks the screen busy and stores the tapped slot in LudoGame.frameCount.
 * It then fades the stage out, swaps the loaded textures and the screen while nothing is visible,
 * and fades back in.
 */
package game.board;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.graphics.Texture;
import app.ludo.LudoGame;

class FadeOutTask implements Runnable
{
	/**
	 * Route to all shared state: the screen's popupGroup, busy flag, buttonGroup, stage and assets
	 * are all reached through itemTap.listener.screen.
	 */
	final ItemTapAction itemTap;

	FadeOutTask(final ItemTapAction itemTap)
	{
		this.itemTap = itemTap;
	}

	@Override
	public void run()
	{
		// A popup that is already gone is tolerated; nulling the field afterwards lets later null
		// checks, here and in the other tasks, see that it was removed.
		if (itemTap.listener.screen.popupGroup != null)
		{
			itemTap.listener.screen.popupGroup.clear();
			itemTap.listener.screen.popupGroup.remove();
			itemTap.listener.screen.popupGroup = null;
		}

		// busy stays true until the inner runnable resets it, so it covers the whole fade-out.
		itemTap.listener.screen.busy = true;

		LudoGame.frameCount = itemTap.listener.slot;

		// The swap runnable runs only after fadeOut ends, so the asset change happens on a faded
		// stage. fadeIn then acts on the same stage that the new screen receives.
		itemTap.listener.screen.stage.addAction(Actions.sequence(Actions.fadeOut(0.35F), Actions.run(new Runnable()
		{
			@Override
			public void run()
			{
				if (LudoGame.instance.listener != null)
				{
					LudoGame.instance.listener.onStart();
				}

				// Here buttonGroup becomes Touchable.enabled again; it stays disabled through the fade.
				itemTap.listener.screen.buttonGroup.setTouchable(Touchable.enabled);
				itemTap.listener.screen.busy = false;

				final String[] loadInit =
				{ "bg2.jpg", "ludo0.png", "sholo.png", "snake.png", "tictac.png", "ten.png", "popping.png",
						"tfe.png", "title.png", "btnexit.png", "son.png", "soff.png", "playbtn.png", "transparent.png",
						"frt0.png", "frt1.png", "frt2.png", "ten0.png", "ten1.png", "ten2.png" };

				final String[] loadLude =
				{ "cross.png", "inside.png", "ludo0.png", "ludo1.png", "p00.png", "p01.png", "p02.png", "p03.png",
						"p10.png", "p11.png", "p12.png", "p13.png", "0.png", "1.png", "2.png", "3.png", "4.png", "5.png",
						"nothing.png", "white.png", "playbtn.png", "su0.png", "su1.png", "su2.png", "su3.png",
						"user1.png", "user2.png", "circle.png", "00.png", "01.png", "02.png", "10.png", "11.png",
						"12.png" };

				final String[] loadTextures =
				{ "bg2.jpg", "spr0.png", "spr1.png", "spr2.png", "spr3.png", "spr4.png", "spr5.png", "cross.png",
						"btnexit.png", "playbtn.png", "inside.png", "snakebg.jpg", "0.png", "1.png", "2.png", "3.png",
						"4.png", "5.png", "6.png", "transparent.png", "trans.png", "retry.png", "home.png", "su0.png",
						"su1.png", "su2.png", "su3.png", "popover.png" };

				// Every unload call comes before the new set is queued. Names such as bg2.jpg
				// appear in both kinds of list, so they are unloaded and then queued again.
				for (int i = 0; i < loadInit.length; i++)
				{
					itemTap.listener.screen.assets.unload(LudoGame.assetDir + loadInit[i]);
				}

				for (int i = 0; i < loadLude.length; i++)
				{
					itemTap.listener.screen.assets.unload(LudoGame.assetDir + loadLude[i]);
				}

				for (int i = 0; i < loadTextures.length; i++)
				{
					itemTap.listener.screen.assets.load(LudoGame.assetDir + loadTextures[i], Texture.class);
				}

				// finishLoading blocks until every queued texture is loaded, so BoardScreen2 is
				// built with its textures already in the AssetManager.
				itemTap.listener.screen.assets.finishLoading();

				LudoGame.instance.setScreen(new BoardScreen2(itemTap.listener.screen.stage, itemTap.listener.screen.assets));
			}
		}), Actions.fadeIn(0.35F)));
	}
}

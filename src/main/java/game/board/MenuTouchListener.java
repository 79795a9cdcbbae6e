/*
 * Handles taps on the main menu's options popup by hit-testing popupGroup, playing the touch sound
 * and pulsing the tapped actor. When the pulse ends, it applies the choice named by that actor.
 * Choices write static settings on LudoGame: board texture, pawn prefix, move speed, unlock level,
 * player count and turns. Each choice also moves a selector image onto the tapped item. The cross
 * slides the popup away and gives control back to the menu buttons. Play does the same only when
 * turns and clicks are both set, then fades the stage, swaps the texture set and switches to
 * LudoScreen.
 */
package game.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.Iterator;

import com.badlogic.gdx.math.Interpolation;
import app.ludo.LudoGame;
import com.badlogic.gdx.graphics.Texture;

class MenuTouchListener extends InputListener
{
	/**
	 * Screen whose popupGroup, overlay, buttonGroup, busy flag, stage and assets this handler
	 * reads and changes; popupGroup must be non-null whenever a touch arrives.
	 */
	final MainMenuScreen menu;
	/**
	 * Selector images mark the current choice in each option row by being moved onto the item last
	 * tapped in that row.
	 */
	final Image ludoSelector;
	final Image pawnSelector;
	final Image speedSelector;
	final Image unlockSelector;
	final Image playerSelector;
	final Image colorSelector;
	/**
	 * Published as LudoGame.frameCount when play starts the game.
	 */
	final int frameIndex;

	MenuTouchListener(final MainMenuScreen menu, final Image ludoSelector, final Image pawnSelector,
			final Image speedSelector, final Image unlockSelector, final Image playerSelector,
			final Image colorSelector, final int frameIndex)
	{
		this.menu = menu;
		this.ludoSelector = ludoSelector;
		this.pawnSelector = pawnSelector;
		this.speedSelector = speedSelector;
		this.unlockSelector = unlockSelector;
		this.playerSelector = playerSelector;
		this.colorSelector = colorSelector;
		this.frameIndex = frameIndex;
	}

	/**
	 * Returns false in every case, so scene2d does not route the later touchUp or touchDragged of
	 * this touch to this listener.
	 */
	@Override
	public boolean touchDown(final InputEvent event, final float x, final float y, final int pointer,
			final int button)
	{
		// Only the first pointer reacts to taps
		if (pointer == 0)
		{
			// The listener's local x and y go unchanged to popupGroup.hit, so the two coordinate
			// spaces must match. With touchable true, hidden or disabled actors are never
			// returned.
			final Actor tapped = menu.popupGroup.hit(x, y, true);

			// Actors without a name are ignored, since every choice below is matched by name.
			if ((tapped != null) && (tapped.getName() != null))
			{
				if (!LudoGame.soundMuted)
				{
					LudoGame.touchSound.play();
				}

				System.out.println(" name " + tapped.getName());

				// Blocks further taps on the popup while the pulse runs; the end of the pulse
				// runnable enables it again if the popup still exists.
				menu.popupGroup.setTouchable(Touchable.disabled);
				// A user object, when present, must be a Container; it is pulsed together with the
				// actor, and any other type would throw ClassCastException here.
				final Container<Actor> data = (Container<Actor>) tapped.getUserObject();

				if (data != null)
				{
					data.addAction(Actions.sequence(Actions.scaleTo(0.95F, 0.95F, 0.1F), Actions.scaleTo(1.0F, 1.0F, 0.1F)));
				}

				// Each pulse shrinks to 95% over 0.1 s and returns to full size over 0.1 s. The
				// choice is applied only after the actor's own pulse, 0.2 s after the tap.
				tapped.addAction(Actions.sequence(Actions.scaleTo(0.95F, 0.95F, 0.1F), Actions.scaleTo(1.0F, 1.0F, 0.1F),
						Actions.run(new Runnable()
						{
							@Override
							public void run()
							{
								// Names are matched exactly, except the ludo and pawn items, which
								// ignore case.
								if ("cross".equals(tapped.getName()))
								{
									if (menu.overlay != null)
										menu.overlay.setVisible(false);

									// Moves the popup to x = -virtualHeight * scale and y = 0 over
									// 0.5 s with a swing curve, and only then disposes of it.
									menu.popupGroup.addAction(Actions.sequence(Actions.moveTo(
											-LudoGame.virtualHeight * LudoGame.scale, 0.0F, 0.5F, Interpolation.swing), Actions.run(
											new Runnable()
											{
												@Override
												public void run()
												{
													// After the slide, the popup is cleared, detached
													// and nulled, and the menu buttons take taps again
													// through their children only, with busy cleared.
													if (menu.popupGroup != null)
													{
														menu.popupGroup.clear();
														menu.popupGroup.remove();
														menu.popupGroup = null;
													}

													menu.buttonGroup.setTouchable(Touchable.childrenOnly);
													menu.busy = false;
												}
											})));
								}
								else if ("ludo0".equalsIgnoreCase(tapped.getName()))
								{
									LudoGame.textureName = "ludo0.png";
									// Board, pawn and color selectors sit 1% of virtualHeight left
									// of and below the tapped item's position.
									ludoSelector.setPosition(tapped.getX() - (LudoGame.virtualHeight * 0.01F),
											tapped.getY() - (LudoGame.virtualHeight * 0.01F));
								}
								else if ("ludo1".equalsIgnoreCase(tapped.getName()))
								{
									LudoGame.textureName = "ludo1.png";
									ludoSelector.setPosition(tapped.getX() - (LudoGame.virtualHeight * 0.01F),
											tapped.getY() - (LudoGame.virtualHeight * 0.01F));
								}
								else if ("pawn0".equalsIgnoreCase(tapped.getName()))
								{
									// Only the prefix is stored here: p0 for pawn0 and p1 for
									// pawn1.
									LudoGame.texturePrefix = "p0";
									pawnSelector.setPosition(tapped.getX() - (LudoGame.virtualHeight * 0.01F),
											tapped.getY() - (LudoGame.virtualHeight * 0.01F));
								}
								else if ("pawn1".equalsIgnoreCase(tapped.getName()))
								{
									LudoGame.texturePrefix = "p1";
									pawnSelector.setPosition(tapped.getX() - (LudoGame.virtualHeight * 0.01F),
											tapped.getY() - (LudoGame.virtualHeight * 0.01F));
								}
								else if ("slow".equals(tapped.getName()))
								{
									// slow stores 0.14 and fast stores half of that, 0.07.
									LudoGame.moveSpeed = 0.14F;
									// The speed selector keeps the item's x and sits 8% of the
									// item's height above its y.
									speedSelector.setPosition(tapped.getX(), tapped.getY() + (tapped.getHeight() * 0.08F));
								}
								else if ("fast".equals(tapped.getName()))
								{
									LudoGame.moveSpeed = 0.07f;
									speedSelector.setPosition(tapped.getX(), tapped.getY() + (tapped.getHeight() * 0.08F));
								}
								else if ("u1".equals(tapped.getName()))
								{
									// clicks is always recomputed as multiUnlocked plus
									// multiplayerScore whenever either changes. For u1 that gives
									// 1 + 1 = 2.
									LudoGame.multiUnlocked = 1;
									LudoGame.multiplayerScore = 1;
									LudoGame.clicks = LudoGame.multiUnlocked + LudoGame.multiplayerScore;

									// The 0.000 factor makes the offset zero, so unlock and player
									// selectors sit exactly on the tapped item.
									unlockSelector.setPosition(tapped.getX() - (LudoGame.virtualHeight * 0.000F),
											tapped.getY() - (LudoGame.virtualHeight * 0.000F));

									// Only direct children of popupGroup are scanned. Under u1, s1
									// is hidden and s2 to s4 are shown, with the selector on s2.
									// multiplayerScore 1 matches what tapping s2 sets.
									final Iterator<Actor> iterator = menu.popupGroup.getChildren().iterator();

									while (iterator.hasNext())
									{
										final Actor iterData = iterator.next();

										if ((iterData != null) && (iterData.getName() != null))
										{
											// A hidden s item is also tinted gray and disabled.
											// The else branch restores white, visible and enabled,
											// so each unlock level leaves every s item it names in
											// one fixed state.
											if (iterData.getName().equals("s1"))
											{
												iterData.setTouchable(Touchable.disabled);
												iterData.setColor(Color.GRAY);
												iterData.setVisible(false);
											}
											else if (iterData.getName().equals("s2") || iterData.getName().equals("s3") || iterData.getName().equals("s4"))
											{
												if (iterData.getName().equals("s2"))
												{
													playerSelector.setPosition(iterData.getX() - (LudoGame.virtualHeight * 0.000F),
														iterData.getY() - (LudoGame.virtualHeight * 0.000F));
												}

												iterData.setTouchable(Touchable.enabled);
												iterData.setColor(Color.WHITE);
												iterData.setVisible(true);
											}
										}
									}
								}
								else if ("u2".equals(tapped.getName()))
								{
									// u2 hides s4, shows s1 to s3 with the player selector on s1,
									// and resets the count to 2 + 0 = 2.
									LudoGame.multiUnlocked = 2;
									LudoGame.multiplayerScore = 0;
									LudoGame.clicks = LudoGame.multiUnlocked + LudoGame.multiplayerScore;

									unlockSelector.setPosition(tapped.getX() - (LudoGame.virtualHeight * 0.000F),
											tapped.getY() - (LudoGame.virtualHeight * 0.000F));

									final Iterator<Actor> iterator = menu.popupGroup.getChildren().iterator();

									while (iterator.hasNext())
									{
										final Actor iterData = iterator.next();

										if ((iterData != null) && (iterData.getName() != null))
										{
											if (iterData.getName().equals("s4"))
											{
												iterData.setTouchable(Touchable.disabled);
												iterData.setColor(Color.GRAY);
												iterData.setVisible(false);
											}
											else if (iterData.getName().equals("s2") || iterData.getName().equals("s3") || iterData.getName().equals("s1"))
											{
												if (iterData.getName().equals("s1"))
												{
													playerSelector.setPosition(iterData.getX() - (LudoGame.virtualHeight * 0.000F),
														iterData.getY() - (LudoGame.virtualHeight * 0.000F));
												}

												iterData.setTouchable(Touchable.enabled);
												iterData.setColor(Color.WHITE);
												iterData.setVisible(true);
											}
										}
									}
								}
								else if ("u3".equals(tapped.getName()))
								{
									// u3 hides s3 and s4, shows s1 and s2 with the selector on s1;
									// clicks becomes 3 + 0 = 3.
									LudoGame.multiUnlocked = 3;
									LudoGame.multiplayerScore = 0;
									LudoGame.clicks = LudoGame.multiUnlocked + LudoGame.multiplayerScore;

									unlockSelector.setPosition(tapped.getX() - (LudoGame.virtualHeight * 0.000F),
											tapped.getY() - (LudoGame.virtualHeight * 0.000F));

									final Iterator<Actor> iterator = menu.popupGroup.getChildren().iterator();

									while (iterator.hasNext())
									{
										final Actor iterData = iterator.next();

										if ((iterData != null) && (iterData.getName() != null))
										{
											if (iterData.getName().equals("s3") || iterData.getName().equals("s4"))
											{
												iterData.setTouchable(Touchable.disabled);
												iterData.setColor(Color.GRAY);
												iterData.setVisible(false);
											}
											else if (iterData.getName().equals("s2") || iterData.getName().equals("s1"))
											{
												if (iterData.getName().equals("s1"))
												{
													playerSelector.setPosition(iterData.getX() - (LudoGame.virtualHeight * 0.000F),
														iterData.getY() - (LudoGame.virtualHeight * 0.000F));
												}

												iterData.setTouchable(Touchable.enabled);
												iterData.setColor(Color.WHITE);
												iterData.setVisible(true);
											}
										}
									}
								}
								else if ("u4".equals(tapped.getName()))
								{
									// u4 leaves only s1 shown, with the selector on it; clicks
									// becomes 4 + 0 = 4.
									LudoGame.multiUnlocked = 4;
									LudoGame.multiplayerScore = 0;
									LudoGame.clicks = LudoGame.multiUnlocked + LudoGame.multiplayerScore;

									unlockSelector.setPosition(tapped.getX() - (LudoGame.virtualHeight * 0.000F),
											tapped.getY() - (LudoGame.virtualHeight * 0.000F));

									final Iterator<Actor> iterator = menu.popupGroup.getChildren().iterator();

									while (iterator.hasNext())
									{
										final Actor iterData = iterator.next();

										if ((iterData != null) && (iterData.getName() != null))
										{
											if (iterData.getName().equals("s2") || iterData.getName().equals("s3") || iterData.getName().equals("s4"))
											{
												iterData.setTouchable(Touchable.disabled);
												iterData.setColor(Color.GRAY);
												iterData.setVisible(false);
											}
											else if (iterData.getName().equals("s1"))
											{
												if (iterData.getName().equals("s1"))
												{
													playerSelector.setPosition(iterData.getX() - (LudoGame.virtualHeight * 0.000F),
														iterData.getY() - (LudoGame.virtualHeight * 0.000F));
												}

												iterData.setTouchable(Touchable.enabled);
												iterData.setColor(Color.WHITE);
												iterData.setVisible(true);
											}
										}
									}
								}
								else if ("s1".equals(tapped.getName()))
								{
									// s1 to s4 store multiplayerScore 0 to 3 and keep the current
									// multiUnlocked. For example, after u2, tapping s3 gives
									// clicks 2 + 2 = 4.
									LudoGame.multiplayerScore = 0;
									LudoGame.clicks = LudoGame.multiUnlocked + LudoGame.multiplayerScore;

									playerSelector.setPosition(tapped.getX() - (LudoGame.virtualHeight * 0.000F),
											tapped.getY() - (LudoGame.virtualHeight * 0.000F));
								}
								else if ("s2".equals(tapped.getName()))
								{
									LudoGame.multiplayerScore = 1;
									LudoGame.clicks = LudoGame.multiUnlocked + LudoGame.multiplayerScore;

									playerSelector.setPosition(tapped.getX() - (LudoGame.virtualHeight * 0.000F),
											tapped.getY() - (LudoGame.virtualHeight * 0.000F));
								}
								else if ("s3".equals(tapped.getName()))
								{
									LudoGame.multiplayerScore = 2;
									LudoGame.clicks = LudoGame.multiUnlocked + LudoGame.multiplayerScore;

									playerSelector.setPosition(tapped.getX() - (LudoGame.virtualHeight * 0.000F),
											tapped.getY() - (LudoGame.virtualHeight * 0.000F));
								}
								else if ("s4".equals(tapped.getName()))
								{
									LudoGame.multiplayerScore = 3;
									LudoGame.clicks = LudoGame.multiUnlocked + LudoGame.multiplayerScore;

									playerSelector.setPosition(tapped.getX() - (LudoGame.virtualHeight * 0.000F),
											tapped.getY() - (LudoGame.virtualHeight * 0.000F));
								}
								else if ("color0".equals(tapped.getName()))
								{
									// turns takes the color index 0 to 3; play below needs it to
									// differ from -1.
									LudoGame.turns = 0;
									colorSelector.setPosition(tapped.getX() - (LudoGame.virtualHeight * 0.01F),
											tapped.getY() - (LudoGame.virtualHeight * 0.01F));
								}
								else if ("color1".equals(tapped.getName()))
								{
									LudoGame.turns = 1;
									colorSelector.setPosition(tapped.getX() - (LudoGame.virtualHeight * 0.01F),
											tapped.getY() - (LudoGame.virtualHeight * 0.01F));
								}
								else if ("color2".equals(tapped.getName()))
								{
									LudoGame.turns = 2;
									colorSelector.setPosition(tapped.getX() - (LudoGame.virtualHeight * 0.01F),
											tapped.getY() - (LudoGame.virtualHeight * 0.01F));
								}
								else if ("color3".equals(tapped.getName()))
								{
									LudoGame.turns = 3;
									colorSelector.setPosition(tapped.getX() - (LudoGame.virtualHeight * 0.01F),
											tapped.getY() - (LudoGame.virtualHeight * 0.01F));
								}
								else if ("play".equals(tapped.getName()))
								{
									// With either value still -1, play does nothing beyond the
									// re-enable at the end of this runnable.
									if ((LudoGame.turns != -1) && (LudoGame.clicks != -1))
									{
										if (menu.overlay != null)
											menu.overlay.setVisible(false);

										// The slide takes 0.75 s, longer than the cross's. The
										// popup is disposed and the stage fade begun only after it
										// ends, so the two animations never overlap.
										menu.popupGroup.addAction(Actions.sequence(Actions.moveTo(
												-LudoGame.virtualHeight * LudoGame.scale, 0.0F, 0.75F, Interpolation.swing), Actions.run(
												new Runnable()
												{
													@Override
													public void run()
													{
														if (menu.popupGroup != null)
														{
															menu.popupGroup.clear();
															menu.popupGroup.remove();
															menu.popupGroup = null;
														}

														// busy is set before the fade and is not reset on
														// this path.
														menu.busy = true;
														LudoGame.frameCount = frameIndex;

														// The order is fadeOut 0.25 s, then the swap
														// runnable, then fadeIn 0.25 s, all on the stage
														// that LudoScreen receives.
														menu.stage.addAction(Actions.sequence(Actions.fadeOut(0.25F),
																Actions.run(new Runnable()
																{
																	@Override
																	public void run()
																	{
																		final String[] loadInit =
																		{ "bg2.jpg", "ludo0.png", "sholo.png", "snake.png",
																				"tictac.png", "ten.png", "popping.png",
																				"tfe.png", "title.png", "btnexit.png", "son.png",
																				"soff.png", "playbtn.png", "transparent.png",
																				"frt0.png", "frt1.png", "frt2.png", "ten0.png",
																				"ten1.png", "ten2.png" };

																		final String[] loadLude =
																		{ "cross.png", "inside.png", "ludo0.png",
																				"ludo1.png", "p00.png", "p01.png", "p02.png",
																				"p03.png", "p10.png", "p11.png", "p12.png",
																				"p13.png", "0.png", "1.png", "2.png", "3.png",
																				"4.png", "5.png", "nothing.png", "white.png",
																				"playbtn.png", "su0.png", "su1.png", "su2.png",
																				"su3.png", "user1.png", "user2.png",
																				"circle.png", "00.png", "01.png", "02.png",
																				"10.png", "11.png", "12.png" };

																		final String[] loadTextures =
																		{ "bg2.jpg", "cross.png", "btnexit.png",
																				"playbtn.png", "rect.png", "obj.png",
																				"ds0.png", "ds1.png", "ds2.png", "ds3.png",
																				"ludo0.png", "ludo1.png", "spr0.png",
																				"spr1.png", "spr2.png", "spr3.png",
																				"spr4.png", "spr5.png", "indicate.png",
																				"1.png", "d01.png", "d02.png", "d03.png",
																				"d04.png", "d05.png", "d06.png", "d11.png",
																				"d12.png", "d13.png", "d14.png", "d15.png",
																				"d16.png", "d21.png", "d22.png", "d23.png",
																				"d24.png", "d25.png", "d26.png", "d31.png",
																				"d32.png", "d33.png", "d34.png", "d35.png",
																				"d36.png", "p00.png", "p01.png", "p02.png",
																				"p03.png", "p10.png", "p11.png", "p12.png",
																				"p13.png", "home.png", "rate.png", "retry.png",
																				"transparent.png", "1.png", "2.png", "3.png",
																				"4.png", "5.png", "6.png", "crown.png",
																				"cup.png" };

																		// The first two lists are unloaded, the third queued before the single
																		// finishLoading call, and LudoScreen is created only
																		// after that call returns. Names are prefixed with
																		// assetDir, and some appear in more than one
																		// list.
																		for (int i = 0; i < loadInit.length; i++)
																		{
																			menu.assets.unload(LudoGame.assetDir + loadInit[i]);
																		}

																		for (int i = 0; i < loadLude.length; i++)
																		{
																			menu.assets.unload(LudoGame.assetDir + loadLude[i]);
																		}

																		for (int i = 0; i < loadTextures.length; i++)
																		{
																			menu.assets.load(LudoGame.assetDir + loadTextures[i],
																					Texture.class);
																		}

																		menu.assets.finishLoading();

																		// LudoScreen is given the same stage and
																		// AssetManager, so the textures just loaded stay
																		// available to it.
																		LudoGame.instance.setScreen(new LudoScreen(menu.stage, menu.assets));
																	}
																}), Actions.fadeIn(0.25F)));
													}
												})));
									}
								}

								// Runs after every choice, including cross and play, whose slides
								// are still in progress at that point, so the popup takes taps
								// again unless it has already been removed.
								if (menu.popupGroup != null)
								{
									menu.popupGroup.setTouchable(Touchable.enabled);
								}
							}
						})));
			}
		}

		return false;
	}
}

/*
 * Modal dialog that offers to continue with ads or to buy ad removal. It is a full-screen table
 * holding a translucent backdrop and a centred container. show adds it to the stage, scales the
 * container from 0 to 1 and fades the backdrop in. hide reverses both over 0.25 s and removes the
 * actor at the end. The active flag is shared by show, hide and the backdrop listener, which
 * absorbs input only while the dialog is active.
 */
package com.lorriro.cupcake.widgets;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lorriro.cupcake.Game;

public class AdsDialog extends Table {

    private boolean active = false;
    private Game game;
    private Stage stage;
    private Skin skin;
    private Table greyBG;
    private Table container;
    private Table dialog;

    public AdsDialog(final Game game, Stage stage) {
        this.game = game;
        this.stage = stage;
        skin = new Skin();
        // shared.atlas must already be loaded in the asset manager, because get does not load it.
        skin.addRegions(game.getAssetManager().<TextureAtlas>get("shared.atlas"));

        greyBG = new Table();
        greyBG.setBackground(skin.getDrawable("greyalpha"));
        // The backdrop starts fully transparent so that show's alpha action fades it in.
        greyBG.setColor(1,1,1,0);
        greyBG.setFillParent(true);

        container = new Table();
        container.setFillParent(true);
        // Transform must be on for setScale and the scale actions to affect how the container and
        // its children are drawn.
        container.setTransform(true);

        dialog = new Table();

        // The frame is added as a plain child, not as a cell. It therefore sits behind the buttons
        // laid out in the dialog's cells, and is sized to match the dialog's preferred 1068×500.
        Table background = createBackground();
        background.setWidth(1068);
        background.setHeight(500);
        dialog.addActor(background);
        container.add(dialog).prefWidth(1068).prefHeight(500);

        // The style uses btnselected as the resting image and btndown while pressed.
        Drawable unselectedBtn = skin.getDrawable("btnselected");
        Drawable selectedBtn = skin.getDrawable("btndown");

        TextButton.TextButtonStyle btnStyle = new TextButton.TextButtonStyle(unselectedBtn, selectedBtn, null, game.getAssetManager().get("ms105.fnt", BitmapFont.class));

        TextButton continueBtn = new TextButton(game.getLanguagesManager().getString("continuewithads"), btnStyle);
        TextButton removeAdsBtn = new TextButton(game.getLanguagesManager().getString("removeads"), btnStyle);

        continueBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Continuing notifies the ads manager and then closes the dialog.
                game.buttonClicked("continueWithAds");
                game.getAdsManager().continueWithAds();
                hide();
            }
        });
        removeAdsBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.buttonClicked("removeAds");
                // A purchase is started, but the dialog is not hidden here.
                game.getPurchasesManager().buy("cupcake_remove_ads");
            }
        });

        // The two buttons are stacked and fill the width less 90 units on each side. The first is
        // pinned to the top with 80 above it, and the second to the bottom with 80 below it.
        dialog.add(continueBtn).fill().expandX().top().padLeft(90).padRight(90).padTop(80);
        dialog.row();
        dialog.add(removeAdsBtn).fill().expandX().bottom().padLeft(90).padRight(90).padBottom(80);

        addActor(greyBG);
        addActor(container);

        setFillParent(true);
        // A touchable backdrop receives touches that miss the dialog, so they do not reach actors
        // underneath.
        greyBG.setTouchable(Touchable.enabled);
        makeModal();
    }

    /**
     * Each override returns active. Events that reach the backdrop are therefore marked handled
     * while the dialog is shown, and pass through once it is hidden.
     */
    private void makeModal() {
        greyBG.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                return active;
            }

            @Override
            public boolean mouseMoved(InputEvent event, float x, float y) {
                return active;
            }

            @Override
            public boolean scrolled(InputEvent event, float x, float y,
                                    float amountX, float amountY) {
                return active;
            }

            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                return active;
            }

            @Override
            public boolean keyUp(InputEvent event, int keycode) {
                return active;
            }

            @Override
            public boolean keyTyped(InputEvent event, char character) {
                return active;
            }
        });
    }

    public void show() {
        active = true;
        stage.addActor(this);
        // Layout must run before the origin is computed, or the container's size could still be 0
        // and the scale would pivot on the corner.
        validate();

        // The origin is at the centre so the pop-in grows from the middle: a 1280×720 container
        // pivots at 640,360.
        container.setOrigin(container.getWidth() * 0.5f, container.getHeight() * 0.5f);
        container.setScale(0);
        // Clearing pending actions stops a hide sequence that is still running from removing the
        // dialog just after it reappears.
        container.clearActions();
        container.addAction(Actions.scaleTo(1, 1, 0.25f, Interpolation.swingOut));
        greyBG.clearActions();
        greyBG.addAction(Actions.alpha(1f, 0.25f));
        greyBG.setTouchable(Touchable.enabled);
    }

    public void hide() {
        // The guard makes repeated hide calls no-ops, so the removal sequence is queued only once.
        if (active) {
            active = false;

            validate();
            container.clearActions();
            // remove runs only after the shrink completes, so the dialog stays visible while it
            // animates away.
            container.addAction(Actions.sequence(
                            Actions.scaleTo(0, 0, 0.25f, Interpolation.swingIn),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    remove();
                                }
                            }
                    )
            ));
            greyBG.clearActions();
            // The backdrop fades with the 0.25 s shrink, so it is clear when the dialog is removed.
            greyBG.addAction(Actions.alpha(0.0f, 0.25f));
            // The backdrop stops taking touches at once, even while it is still fading.
            greyBG.setTouchable(Touchable.disabled);
        }
    }

    /**
     * Always returns false and changes nothing.
     */
    public boolean cancel() {
        return false;
    }

    /**
     * Builds a nine-slice frame in three rows. The corners are fixed images, the edges are tiled
     * and stretched along one axis, and the middle stretches both ways. The top and bottom middle
     * strips sit in their own tables with 1 unit of padding.
     */
    private Table createBackground() {
        Table result = new Table();

        Image leftTop = new Image(skin.getDrawable("dialogbglefttop"));
        Image middleTop = new Image(skin.getTiledDrawable("dialogbgmiddletop"));
        Image rightTop = new Image(skin.getDrawable("dialogbgrighttop"));
        Image leftMiddle = new Image(skin.getTiledDrawable("dialogbgleftmiddle"));
        Image middle = new Image(skin.getDrawable("dialogbgmiddle"));
        Image rightMiddle = new Image(skin.getTiledDrawable("dialogbgrightmiddle"));
        Image leftBottom = new Image(skin.getDrawable("dialogbgleftbottom"));
        Image middleBottom = new Image(skin.getTiledDrawable("dialogbgmiddlebottom"));
        Image rightBottom = new Image(skin.getDrawable("dialogbgrightbottom"));

        Table topTable = new Table();
        Table topMiddleTable = new Table();

        topTable.add(leftTop);
        topMiddleTable.add(middleTop).expandX().fill();
        topTable.add(topMiddleTable).expandX().fill().padTop(1);
        topTable.add(rightTop);
        result.add(topTable).expandX().fill();
        result.row();

        Table middleTable = new Table();

        middleTable.add(leftMiddle).expandY().fill();
        middleTable.add(middle).expand().fill();
        middleTable.add(rightMiddle).expandY().fill();
        result.add(middleTable).expand().fill();
        result.row();

        Table bottomTable = new Table();
        Table bottomMiddleTable = new Table();

        bottomTable.add(leftBottom);
        bottomMiddleTable.add(middleBottom).expandX().fill();
        bottomTable.add(bottomMiddleTable).expandX().fill().padBottom(1);
        bottomTable.add(rightBottom);
        result.add(bottomTable).expandX().fill();

        return result;
    }
}

/*
 * A callback that receives the texture once an asynchronous image download completes.
 */
package com.lorriro.cupcake.social;

import com.badlogic.gdx.graphics.Texture;

public interface ImageDownloadFinishedListener {

    public void onTextureDownloaded(Texture texture);
}

/*
 * Drives ShareActivity under Robolectric from system properties; view_all and sort_asc become
 * extras that are true only when the property reads "true", case ignored. Each of the two lists
 * prints one line of row titles. The window is then rendered twice around a one-second main-looper
 * idle and saved as a PNG.
 */
package com.dorrano.forum;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorrano.forum.activity.ShareActivity;
import com.dorrano.forum.entity.forum.ForumShareEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: ShareActivity for the thread given as -D properties. It prints the rows of both
 * menus and saves a screenshot to target/share.png. See the README.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareStart extends Screens {

    @Test
    public void start() throws IOException {
        // With no properties set this asks for thread "1" with an empty link and collect 0, and a
        // collect value that is not an integer also falls back to 0.
        ForumShareEntity entity = thread(System.getProperty("tid", "1"), System.getProperty("link", ""), Integer.getInteger("collect", 0));
        Intent intent = new Intent().putExtra("entity", entity)
                .putExtra("view_all", Boolean.getBoolean("view_all"))
                .putExtra("sort_asc", Boolean.getBoolean("sort_asc"));
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();

        for (int list : new int[]{R.id.rv_forum, R.id.rv_share}) {
            StringBuilder rows = new StringBuilder();
            for (int i = 0; i < ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount(); i++) {
                // A row shows one of its two titles; the other stays empty.
                View row = row(activity, list, i);
                rows.append(" | ").append(((TextView) row.findViewById(R.id.text_title)).getText())
                        .append(((TextView) row.findViewById(R.id.text_title_last)).getText());
            }
            // One line per list: rows titled A and B print " | A | B", and a list with no items
            // prints an empty line.
            System.out.println(rows);
        }

        // Fresco fades its images in: draw, let a second pass, draw again.
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/share.png")) {
            // PNG is lossless, so the quality argument is ignored, and the target folder must
            // already exist or the stream constructor throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

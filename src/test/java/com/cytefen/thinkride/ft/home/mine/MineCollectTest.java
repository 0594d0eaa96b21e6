/*
 * Robolectric tests for the mine tab and MyCollectActivity against host.server. Goods collected
 * through the server's HTTP endpoint must show on the goods page, album picks must become the
 * uploaded and displayed avatar, and a saved road is renamed through the road fragment's
 * presenter. The helpers walk the fragment manager and the view tree, returning null until a view
 * exists, so that waitFor can poll them.
 */
package com.cytefen.thinkride.ft.home.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.frame.SQFrameActivity;
import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.cytefen.thinkride.ft.home.mine.collect.MyCollectActivity;
import com.cytefen.thinkride.ft.home.mine.collect.MyCollectRoadFragment;
import com.lorrilin.data.bean.MyRoadCollect;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.PermissionManager;

/** The mine tab and my collections (goods reached from the home frame as a user does, saved roads). */
@RunWith(RobolectricTestRunner.class)
public class MineCollectTest {

    private HomeTestHost host;

    @Before
    public void setUp() throws Exception {
        host = new HomeTestHost("Rider Li");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void mineTabShowsTheUserAndItsCollectRowOpensTheCollectedGoods() throws Exception {
        // Two goods on the server; only id 8 is collected, so the list should hold Gloves alone.
        host.server.mall.addGoods(7, "Helmet", 199.0, 299.0, "");
        host.server.mall.addGoods(8, "Gloves", 59.0, 0, "");
        // Collected before launch, so the goods page's fetch already includes it.
        collect(8);

        Activity frame = HomeTestHost.launch(new Intent(RuntimeEnvironment.getApplication(), SQFrameActivity.class));
        frame.findViewById(R.id.tab_mine).performClick();
        // The header shows the host account's name.
        assertEquals("Rider Li", ((TextView) frame.findViewById(R.id.home_mine_tv)).getText().toString());

        String collectTitle = frame.getString(R.string.my_collect);
        QMUICommonListItemView row = findRow(frame.findViewById(R.id.action_group_list), collectTitle);
        assertNotNull("the menu has " + collectTitle, row);
        row.performClick();
        Intent next = HomeTestHost.nextStarted();
        assertEquals(MyCollectActivity.class.getName(), next.getComponent().getClassName());

        MyCollectActivity collects = HomeTestHost.launch(next);
        // Page 1 holds the goods fragment; false switches pages without animation.
        collects.viewPager.setCurrentItem(1, false);
        HomeTestHost.waitFor(() -> goodsList(collects) != null && goodsList(collects).getAdapter().getItemCount() == 1);
        RecyclerView list = goodsList(collects);
        // Measuring and laying out by hand makes the layout manager create the item view; without
        // this, findViewByPosition can return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View item = list.getLayoutManager().findViewByPosition(0);
        assertNotNull(item);
        assertEquals("Gloves", ((TextView) item.findViewById(R.id.tv_name)).getText().toString());
    }

    /** An album picture, given as a file and as a gallery item, is saved as the avatar, uploaded and shown. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAlbumPictureIsSavedAndUploadedAsTheAvatar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions granted, so tapping the avatar goes straight to the chooser.
        shadowOf(app).grantPermissions(PermissionManager.getStoragePermissions(app));
        Uri item = Uri.parse("content://media/external/images/media/7");
        File galleryPicture = picture(app, "gallery.png", 48, Color.BLUE);
        // The shadow resolver serves this content URI from the file's bytes; an IOException
        // becomes an AssertionError.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(item, () -> {
            try {
                return new FileInputStream(galleryPicture);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        Activity frame = HomeTestHost.launch(new Intent(app, SQFrameActivity.class));
        frame.findViewById(R.id.tab_mine).performClick();
        // A file URI first, then a content URI; their widths, 40 and 48, tell the two uploads
        // apart.
        Uri[] picks = {Uri.fromFile(picture(app, "album.png", 40, Color.RED)), item};
        for (int i = 0; i < picks.length; i++) {
            frame.findViewById(R.id.home_mine_iv).performClick();
            // Item 1 of the chooser opens the album with ACTION_PICK.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            Intent album = shadowOf(frame).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, album.getAction());
            // Delivers the pick as the album's result.
            shadowOf(frame).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picks[i]));
            // i = 0 gives 40 (album.png), i = 1 gives 48 (gallery.png), matching each picture's
            // width.
            int width = 40 + 8 * i;
            HomeTestHost.waitFor(() -> uploadedWidth() == width);
            // the header shows the new picture, not the one loaded before
            int color = i == 0 ? Color.RED : Color.BLUE;
            // Waiting for blue on the second pass shows the header did not keep the red picture.
            HomeTestHost.waitFor(() -> headerShows(frame, color));
        }
    }

    /**
     * Writes a width × 30 PNG filled with one color into the cache directory.
     */
    private static File picture(Application app, String name, int width, int color) throws IOException {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static boolean headerShows(Activity frame, int color) {
        Drawable shown = ((ImageView) frame.findViewById(R.id.home_mine_iv)).getDrawable();
        if (!(shown instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
        // Samples the center pixel and compares red and blue within 40; green is ignored, which is
        // enough to tell RED from BLUE.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Math.abs(Color.red(pixel) - Color.red(color)) < 40 && Math.abs(Color.blue(pixel) - Color.blue(color)) < 40;
    }

    private int uploadedWidth() {
        byte[] sent = host.server.mall.avatarOf(host.account.id);
        // 0 when nothing is uploaded yet; otherwise the width of the decoded upload.
        return sent == null ? 0 : BitmapFactory.decodeByteArray(sent, 0, sent.length).getWidth();
    }

    @Test
    public void theRoadsTabListsTheSavedRoadsAndRenamesOne() throws Exception {
        host.server.roads.addRoad(host.account, "Coast run", "Harbour", "22.5", "113.9", "Lighthouse", "22.6", "114.0", "");
        MyCollectActivity collects = HomeTestHost.launch(new Intent(RuntimeEnvironment.getApplication(), MyCollectActivity.class));
        HomeTestHost.waitFor(() -> roads(collects) != null && roads(collects).adapter.getData().size() == 1);
        MyRoadCollect road = roads(collects).adapter.getData().get(0);
        assertEquals("Coast run", road.getName());

        // The rename goes through the fragment's presenter directly, not through a dialog.
        roads(collects).mPresenter.renameRoad(road, "Sea run");
        // Waits on the adapter's own road object, so the rename must update that instance.
        HomeTestHost.waitFor(() -> "Sea run".equals(road.getName()));
        // The server stores roads per account id, and the new name must have reached it.
        assertEquals("Sea run", host.server.roads.roads.get(host.account.id).get(0).get("name").getAsString());
    }

    /**
     * Returns the road fragment only once its view exists; null until then.
     */
    private static MyCollectRoadFragment roads(MyCollectActivity activity) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyCollectRoadFragment && f.getView() != null) {
                return (MyCollectRoadFragment) f;
            }
        }
        return null;
    }

    private void collect(int goodsId) throws Exception {
        // Collects the goods by calling the server's endpoint directly with status=1 and the
        // session token, bypassing the app's UI.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(host.server.getBaseUrl()
                + "api/collect/handle?status=1&object_id=" + goodsId + "&token=" + unnamed.GlobalData.getToken()).openConnection();
        assertEquals(200, c.getResponseCode());
    }

    private static RecyclerView goodsList(MyCollectActivity activity) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.cytefen.thinkride.ft.home.mine.collect.MyCollectGoodsFragment && f.getView() != null) {
                return f.getView().findViewById(R.id.rv_collect);
            }
        }
        return null;
    }

    /**
     * Depth-first search through the view tree for the first list row whose text equals the title.
     */
    private static QMUICommonListItemView findRow(View view, String title) {
        if (view instanceof QMUICommonListItemView
                && title.equals(((QMUICommonListItemView) view).getText().toString())) {
            return (QMUICommonListItemView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                QMUICommonListItemView found = findRow(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

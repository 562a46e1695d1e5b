package com.norrono.zhongjinwang.view.live;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.norrono.zhongjinwang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class ScratchShotTest {
    static void shot(View v, String name) throws Exception {
        v.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 540, 960);
        Bitmap b = Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888);
        v.draw(new android.graphics.Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/p78/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test
    public void shots() throws Exception {
        StandInServer server = LiveHost.startServer();
        LiveFragment live = new LiveFragment();
        FragmentActivity a = LiveHost.host(live).get();
        shot(a.getWindow().getDecorView(), "first");
        LiveHost.waitFor(() -> a.findViewById(R.id.calendar_btn) != null);
        a.findViewById(R.id.calendar_btn).performClick();
        LiveHost.waitFor(() -> a.findViewById(R.id.text_wednesday_number3) != null);
        a.findViewById(R.id.text_wednesday_number3).performClick();
        for (int i = 0; i < 30; i++) { LiveHost.idleFor(100); Thread.sleep(50); shot(a.getWindow().getDecorView(), "calendar"); }
        android.support.v4.view.ViewPager vp = a.findViewById(R.id.viewpager_flash);
        System.out.println("VP " + vp.getWidth() + "x" + vp.getHeight() + " scroll=" + vp.getScrollX() + " cur=" + vp.getCurrentItem() + " children=" + vp.getChildCount() + " shown=" + vp.isShown());
        for (int i = 0; i < vp.getChildCount(); i++) { View c = vp.getChildAt(i); System.out.println("  child " + c.getLeft() + " w=" + c.getWidth() + " h=" + c.getHeight() + " vis=" + c.getVisibility()); }
        android.view.ViewGroup tab = a.findViewById(R.id.live_tabcontent);
        for (int i = 0; i < tab.getChildCount(); i++) { View c = tab.getChildAt(i); System.out.println("  tab child " + c + " vis=" + c.getVisibility() + " h=" + c.getHeight()); }
        a.findViewById(R.id.domestic_btn).performClick();
        for (int i = 0; i < 30; i++) { LiveHost.idleFor(100); Thread.sleep(50); LiveHost.layout(a.getWindow().getDecorView()); }
        shot(a.getWindow().getDecorView(), "domestic");
        server.stop();
    }
}

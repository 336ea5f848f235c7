package com.lannevan.dfcd.shd;

import android.app.Activity;

import com.lannevan.dfcd.shd.ui.TabUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import shopserver.ShopServer;

import java.io.File;

/**
 * The program's start under Robolectric, its host here (README: the start command). Starts the
 * shop server stand-in, lets Robolectric create MyApplication from the manifest, launches the
 * launcher AdGuideUI, follows the activities it starts to TabUI, opens the current tab, prints what
 * the screen shows and writes it to target/start.png. Set -Dtab=1..5 to open another tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		ShopServer.startOnce();
		Activity screen = Host.startApp();
		System.out.println("Screen: " + screen.getClass().getName());
		if (screen instanceof TabUI) {
			TabUI tabUI = (TabUI) screen;
			tabUI.setTab(Integer.getInteger("tab", 1) - 1);
			Activity tab = Host.currentTab(tabUI);
			Host.idle(2000);
			System.out.println("Tab: " + tab.getClass().getName() + (tab.isFinishing() ? " (closed)" : " (open)"));
			System.out.print(Host.visibleTexts(tab));
			System.out.print(Host.visibleTexts(tabUI));
			Host.screenshot(tabUI, tab, new File("target/start.png"));
		} else {
			System.out.print(Host.visibleTexts(screen));
			Host.screenshot(screen, null, new File("target/start.png"));
		}
		System.out.println("Picture: target/start.png");
	}
}

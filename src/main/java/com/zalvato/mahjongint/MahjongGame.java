/*
 * Supplies a LoadingScreen as the first screen and, on quit, sets LoadingScreen.runOnce to 1.
 */
package com.zalvato.mahjongint;

import com.zalvato.mahjongint.framework.Game;
import com.zalvato.mahjongint.framework.Screen;
import com.zalvato.mahjongint.framework.impl.AndroidGame;

public class MahjongGame extends AndroidGame {
	
	@Override
	public Screen getStartScreen() {
        return new LoadingScreen(this);
    }

	@Override
	public void quit(Game currentGame) {
		LoadingScreen.runOnce = 1;
	}

}

package com.dorrario.ui.listener;

/**
 * Told when the home pages' menu button is tapped, or the page is touched while the menu is
 * open; HomeActivity opens or closes its side menu.
 */
public interface HomeMenuClickListener {
	void onMenuClick();
}

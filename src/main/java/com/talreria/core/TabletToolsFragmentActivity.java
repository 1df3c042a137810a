package com.talreria.core;

/**
 * The briefcase tools on tablets.
 */
public class TabletToolsFragmentActivity extends ToolsFragmentActivity {
}

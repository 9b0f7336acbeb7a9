/*
 * Declares another screen class that behaves exactly like NewsActivity.
 */
package com.braritor.wifiassistant.event;

import com.braritor.wifiassistant.main.fragment.news.NewsActivity;

public class NP1Activity extends NewsActivity {
}

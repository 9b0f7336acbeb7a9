package com.braritor.wifiassistant.lock;

import com.braritor.wifiassistant.main.fragment.news.NewsActivity;

/**
 * Inherits everything from NewsActivity; only the class name differs.
 */
public class Proxy2Activity extends NewsActivity {
}

/*
 * A third NewsActivity subclass that behaves exactly like its parent class.
 */
package com.braritor.wifiassistant.test;

import com.braritor.wifiassistant.main.fragment.news.NewsActivity;

public class Test3Activity extends NewsActivity {
}

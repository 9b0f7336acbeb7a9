/*
 * Behaves exactly as NewsActivity and adds no members of its own.
 */
package com.braritor.wifiassistant.main.fragment.news;

public class News2Activity extends NewsActivity {
}

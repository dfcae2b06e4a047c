// Stand-in for NewbieGuide's RelativeGuide (not served here): a layout placed beside a highlight. The app
// passes none (null), so it carries nothing. Own code, written from the app's callers.
package com.app.hubert.guide.model;

public class RelativeGuide {
}

// Stand-in for the B4A runtime's Regex keywords: a matcher that walks the matches of a pattern.
package anywheresoftware.b4a.keywords;

import java.util.regex.Pattern;

import anywheresoftware.b4a.AbsObjectWrapper;

public class Regex {
    public static MatcherWrapper Matcher(String pattern, String text) {
        MatcherWrapper matcher = new MatcherWrapper();
        matcher.setObject(Pattern.compile(pattern).matcher(text));
        return matcher;
    }

    public static class MatcherWrapper extends AbsObjectWrapper<java.util.regex.Matcher> {
        public boolean Find() {
            return getObject().find();
        }

        public String getMatch() {
            return getObject().group();
        }
    }
}

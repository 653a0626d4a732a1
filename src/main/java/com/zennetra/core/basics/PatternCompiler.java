package com.zennetra.core.basics;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Compiles regular expressions into patterns.
 */
public class PatternCompiler {

    /**
     * Determines whether a string matches a given regular expression.
     *
     * @param pattern a non-null string representation of a pattern that may eventually appear again
     *                in many strings (such as a regular expression)
     * @param value   “the sequence of characters to be matched”
     * @return true if pattern matches the whole value, false otherwise
     */
    public static boolean matches(String pattern, String value) {
        // This is a whole-string match: matches("a+", "aab") is false, though find would succeed.
        // The pattern is compiled again on every call. An invalid pattern throws
        // PatternSyntaxException.
        return PatternCompiler.compile(pattern).matcher(value).matches();
    }

    private static JdkPattern compile(String pattern) {
        return PatternCompiler.loadCompiler().compile(pattern);
    }

    /**
     * A new compiler is made per call; it keeps no state.
     */
    private static JdkPatternCompiler loadCompiler() {
        return new JdkPatternCompiler();
    }

    /**
     * A thin wrapper over a single Matcher. A Matcher keeps match state, so one instance must not
     * be shared between threads.
     */
    private static final class JdkMatcher {
        final Matcher mMatcher;

        public JdkMatcher(Matcher mMatcher) {
            this.mMatcher = Preconditions.checkNotNull(mMatcher);
        }

        public boolean matches() {
            return mMatcher.matches();
        }

        public boolean find() {
            return mMatcher.find();
        }

        public boolean find(int start) {
            return mMatcher.find(start);
        }

        public String replaceAll(String replacement) {
            return mMatcher.replaceAll(replacement);
        }

        public int end() {
            return mMatcher.end();
        }

        public int start() {
            return mMatcher.start();
        }
    }

    /**
     * Wraps a compiled Pattern. Pattern is immutable, so one instance may be used from several
     * threads.
     */
    private static final class JdkPattern {
        private final Pattern mPattern;

        public JdkPattern(Pattern mPattern) {
            this.mPattern = Preconditions.checkNotNull(mPattern);
        }

        public JdkMatcher matcher(CharSequence t) {
            return new JdkMatcher(mPattern.matcher(t));
        }

        public String pattern() {
            return mPattern.pattern();
        }

        public int flags() {
            return mPattern.flags();
        }

        @Override
        public String toString() {
            return mPattern.toString();
        }
    }

    private static final class JdkPatternCompiler {

        public JdkPattern compile(String pattern) {
            return new JdkPattern(Pattern.compile(pattern));
        }
    }
}

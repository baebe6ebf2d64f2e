/*
 * Finds and masks words from a set in text using a character tree of nested maps. Each level maps
 * one character to the next level, and a level where a word ends holds the isEnd key. init
 * replaces the whole tree in one assignment. Lookups walk the tree from each starting index, and
 * matchType decides whether the shortest or the longest word there counts.
 */
package com.ixmevik.student.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 敏感词过滤（DFA）：init 建词树，contains 查找，replaceSensitiveWord 替换
 */
public class SensitiveWordsUtils {

    /** 最小匹配：找到最短的词就停；其他值按最长的词匹配 */
    public static final int MIN_MATCH_TYPE = 1;

    private static final String END_FLAG = "isEnd";

    /**
     * The tree starts empty, so every lookup finds nothing until init runs.
     */
    private static Map<Object, Object> sensitiveWordMap = new HashMap<>();

    /**
     * Rebuilds the word tree from the set; earlier words are dropped. Empty words are ignored.
     */
    @SuppressWarnings("unchecked")
    public static synchronized void init(Set<String> sensitiveWordSet) {
        Map<Object, Object> root = new HashMap<>();
        for (String word : sensitiveWordSet) {
            if (word == null || word.isEmpty()) {
                continue;
            }
            Map<Object, Object> node = root;
            for (int i = 0; i < word.length(); i++) {
                Character c = word.charAt(i);
                Map<Object, Object> child = (Map<Object, Object>) node.get(c);
                if (child == null) {
                    child = new HashMap<>();
                    node.put(c, child);
                }
                node = child;
            }
            // Words that share a prefix share nodes. For "ab" and "abc", the node after b holds
            // isEnd and also a child for c, so a node can both end a word and lead on.
            node.put(END_FLAG, Boolean.TRUE);
        }
        sensitiveWordMap = root;
    }

    public static boolean contains(String txt) {
        for (int i = 0; i < txt.length(); i++) {
            // Minimum matching is enough here, because any match at any index already answers the
            // question.
            if (checkSensitiveWord(txt, i, MIN_MATCH_TYPE) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each sensitive word found is replaced by replaceChar as a whole, for example "**".
     */
    public static String replaceSensitiveWord(String txt, String replaceChar, int matchType) {
        StringBuilder result = new StringBuilder();
        int i = 0;
        while (i < txt.length()) {
            int length = checkSensitiveWord(txt, i, matchType);
            if (length > 0) {
                result.append(replaceChar);
                // The whole word is skipped so its characters are not tested again. With the words
                // "ab" and "abc", the text "abcd" and "*", longest matching gives "*d" and minimum
                // matching gives "*cd".
                i += length;
            } else {
                result.append(txt.charAt(i));
                i++;
            }
        }
        return result.toString();
    }

    /**
     * Length of the sensitive word that starts at beginIndex, 0 when none does.
     */
    @SuppressWarnings("unchecked")
    private static int checkSensitiveWord(String txt, int beginIndex, int matchType) {
        Map<Object, Object> node = sensitiveWordMap;
        int matched = 0;
        for (int i = beginIndex; i < txt.length(); i++) {
            // The char is boxed to a Character, matching the keys that init put in. A String key
            // such as isEnd never equals it.
            node = (Map<Object, Object>) node.get(txt.charAt(i));
            if (node == null) {
                break;
            }
            if (node.containsKey(END_FLAG)) {
                // The length counts from beginIndex through i inclusive. Without minimum matching
                // the loop continues, and a later, longer word end overwrites this value.
                matched = i - beginIndex + 1;
                if (matchType == MIN_MATCH_TYPE) {
                    break;
                }
            }
        }
        return matched;
    }
}

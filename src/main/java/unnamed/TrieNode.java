/*
 * Binary trie that stores values under keys written as strings of bit characters. put walks down
 * one node per character and creates children as needed. Callers read it back one bit at a time
 * through getChild and getValue.
 */
package unnamed;

public class TrieNode {
    public Object value;
    public TrieNode zeroChild;
    public TrieNode oneChild;

    /**
     * An empty key stores the value on this node, and putting the same key again overwrites the
     * earlier value.
     */
    public void put(String key, Object value) {
        if (key.length() == 0) {
            this.value = value;
        } else {
            TrieNode child;
            // Any character other than '0' goes to oneChild, so "0a1" is stored at the same node
            // as "011".
            if (key.charAt(0) == '0') {
                if (this.zeroChild == null) {
                    this.zeroChild = new TrieNode();
                }
                child = this.zeroChild;
            } else {
                if (this.oneChild == null) {
                    this.oneChild = new TrieNode();
                }
                child = this.oneChild;
            }
            // Recursion goes one level per character, so the call depth equals the key length.
            child.put(key.substring(1), value);
        }
    }

    public TrieNode getChild(int bit) {
        // Any bit other than 0 selects oneChild; a missing child comes back as null.
        if (bit == 0) {
            return zeroChild;
        } else {
            return oneChild;
        }
    }

    public Object getValue() {
        return value;
    }
}

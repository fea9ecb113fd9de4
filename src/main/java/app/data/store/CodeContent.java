package app.data.store;

/**
 * Holds the encoded text alongside the type and version passed to the parent.
 */
public final class CodeContent extends a.s.p.a_2 {
    public final String content;

    public CodeContent(int type, int version, String content) {
        super(type, version);
        this.content = content;
    }
}

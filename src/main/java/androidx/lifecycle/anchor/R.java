package androidx.lifecycle.anchor;

public final class R {
    private R() {
    }
}

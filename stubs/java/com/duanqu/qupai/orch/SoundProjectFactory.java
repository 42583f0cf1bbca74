// Stand-in (stubs/) for the QuPai SDK's SoundProjectFactory: the sound side of a render (its
// options, and the client that supplies music assets). Types only in the stand-in: the clips'
// own sound is all there is.
package com.duanqu.qupai.orch;

public final class SoundProjectFactory {

    public interface Client {
    }

    public static class SoundOptions {
    }

    private SoundProjectFactory() {
    }
}

/**
 * Abstract Node that leaves subclasses three no-argument void methods and three int methods taking
 * a SoundMixer.
 */
public abstract class FrameProcessor extends Node {

    int level;

    abstract void open();

    abstract int decodeBlock(SoundMixer mixer);

    abstract void begin();

    abstract int mixFrame(SoundMixer mixer);

    abstract int renderFrame(SoundMixer mixer);

    abstract void end();

    FrameProcessor()
        throws Throwable {
        throw new Error();
    }
}

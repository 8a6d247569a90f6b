/*
 * Hosts the client on an AWT component and runs its loop. startShell builds the canvas, frame
 * buffer, timer, worker queue with the mouse recorder thread, sound output with its mixer, and
 * input listeners. It must run before run(), which relies on the timer. Each pass of run asks the
 * timer how many 20 ms logic ticks are due, calls doLogic that many times, stores the count in
 * client.cycleDelta and draws once. setState switches client states, reloading the title screen
 * when coming back from the game. Until the frame buffer exists and the state reaches 5, paint
 * only requests a full redraw.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * The shell the client runs in: the game canvas, the frame buffer, the frame timer, the threads started beside the game, and
 * the loop that runs logic ticks and draws; it also moves the client between its states.
 */
public abstract class GameShell extends Component implements Runnable {

    static SceneRenderer timer;
    static SampleRecorder mouseRecorder;
    static Font loadingFont;
    volatile boolean stopped;

    /**
     * Moves the client to the given state (for example 10 for the title screen, 20 while logging in, 30 in the game, 40 once the
     * connection is lost); the login states start the login over, and back from the game the title screen is loaded again.
     */
    static void setState(int state, int guard) {
        // The old state must be read before it is overwritten; anything above 20 counts as coming
        // from the game.
        boolean fromGame = client.gameState * 1553832203 > 20;
        client.gameState = state * 2054908579;
        if (state == 10 && fromGame) {
            // titleLoaded is cleared before the load so the title screen is rebuilt rather than
            // reused.
            ChannelTable.titleLoaded = false;
            ClientHelper.loadTitleScreen(UrlResourceReader.canvas, client.archive10, BitUtils.bitTable, (byte) 0);
        }
        if (state == 20 || state == 40) {
            // Entering state 20 or 40 resets the login step and the retry count, so the login
            // starts from its first step.
            client.loginState = 0;
            client.retries = 0;
        }
    }

    /**
     * Makes the game canvas drawing this shell, the frame buffer behind it, the frame timer, the background worker, the mouse
     * recorder and the sound output with its mixer, and attaches the input listeners.
     */
    final void startShell(int width, int height) {
        ComponentCanvas canvas = new ComponentCanvas(this);
        canvas.setSize(width, height);
        canvas.setFocusTraversalKeysEnabled(false);
        UrlResourceReader.canvas = canvas;
        // The frame buffer is sized to the canvas and made after it, because it is bound to that
        // canvas.
        ModelRenderable.frameBuffer = SpriteBase.createCanvas(width, height, canvas);
        timer = SceneRenderer.createDefault();
        RequestQueue queue = new RequestQueue();
        TaskHost.taskQueue = queue;
        ModelDef.sourceBuffer = queue;
        mouseRecorder = new SampleRecorder();
        queue.spawnThread(mouseRecorder, 10, (byte) 8);
        // sound at 22050 Hz in stereo, its mixer thread at priority 2
        TextUtil.count = 22050 * -1743371463;
        ModelCache.debugEnabled = true;
        MusicLoader.volume = 2 * 1044569195;
        // The stream is made at the 22050 rate just stored, on the same worker queue and canvas.
        ComponentCanvas.sharedState = MapLoader.createSoundStream(queue, canvas, 0, 22050, (byte) 1);
        // what the output plays: the mixer the sound effects are added to
        ObjectDefinition3.loader = new SoundMixer();
        // The mixer is attached after the output exists, and becomes what the output plays.
        ComponentCanvas.sharedState.setSink(ObjectDefinition3.loader, (byte) 0);
        AudioResampler.attachInputListeners(canvas, (byte) 0);
        QueueHolder.queue = new QueueHolder();
        canvas.addKeyListener(QueueHolder.queue);
        canvas.addFocusListener(QueueHolder.queue);
    }

    /**
     * The game loop: up to ten logic ticks of 20 ms each, then one draw, until stopped.
     */
    public void run() {
        try {
            while (!this.stopped) {
                int ticks = timer.measure(20, 1);
                // stopped is checked again between ticks, so a stop takes effect without running
                // the remaining ticks.
                for (int tick = 0; tick < ticks && !this.stopped; tick++) {
                    this.doLogic();
                }
                // the logic ticks since the last draw, by which the draw moves projectiles and animations on
                client.cycleDelta = ticks * 839190169;
                this.doDraw();
            }
        } catch (RuntimeException e) {
            // A runtime exception is reported and ends the loop, so the thread leaves run.
            ChannelTable.reportError(null, e, 0);
        }
    }

    abstract void doLogic();

    abstract void doDraw();

    /**
     * Draws the loading bar straight to the canvas, for use before the game's own fonts are loaded.
     */
    static void drawLoadingBar(int percent, String text) {
        Graphics graphics = UrlResourceReader.canvas.getGraphics();
        if (graphics == null) {
            return;
        }
        if (loadingFont == null) {
            // The font is made on first use and then cached for later calls.
            loadingFont = new Font("Helvetica", Font.BOLD, 13);
        }
        // The frame is centred: x is 152 left of the middle and y is 18 above it.
        int x = UrlResourceReader.canvas.getWidth() / 2 - 152;
        int y = UrlResourceReader.canvas.getHeight() / 2 - 18;
        graphics.setColor(Color.black);
        graphics.fillRect(0, 0, UrlResourceReader.canvas.getWidth(), UrlResourceReader.canvas.getHeight());
        Color red = new Color(140, 17, 17);
        graphics.setColor(red);
        graphics.drawRect(x, y, 303, 33);
        // The fill is 3 pixels per percent inside the border, so 50% gives 150 pixels and 100%
        // gives 300.
        graphics.fillRect(x + 2, y + 2, percent * 3, 30);
        graphics.setFont(loadingFont);
        FontMetrics metrics = graphics.getFontMetrics();
        graphics.setColor(Color.white);
        graphics.drawString(text + " - " + percent + "%", x + 152 - metrics.stringWidth(text + " - " + percent + "%") / 2, y + 22);
        // getGraphics hands out a new context each time, so it is disposed after drawing.
        graphics.dispose();
    }

    public void paint(Graphics graphics) {
        // Before the frame buffer exists or while the state is below 5, the next draw is asked to
        // repaint everything instead.
        if (ModelRenderable.frameBuffer != null && client.gameState * 1553832203 >= 5) {
            ModelRenderable.frameBuffer.drawPlain(graphics, 0, 0);
        } else {
            client.fullRedraw = true;
        }
    }

    public void update(Graphics graphics) {
        // Repaints go straight through paint, so the same choice between the frame buffer and a
        // full redraw applies.
        this.paint(graphics);
    }
}

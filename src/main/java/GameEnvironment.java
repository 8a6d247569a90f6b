/**
 * The running game's environment: the name its stored files are kept under.
 */
public class GameEnvironment {


    /**
     * A single shared instance is created when the class loads.
     */
    static GameEnvironment instance = new GameEnvironment();
    String storageName = "";
}

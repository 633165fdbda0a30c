package unnamed;

import java.util.Vector;

/**
 * The player's purse, and the script lines that open boxes one after another.
 */
public final class Player {
    public int gold;

    private Game game;
    private Vector lines = new Vector();  // Script lines waiting for the box to close
    private boolean framed;
    private String[] events = Assets.readLines("events.txt");

    public Player(Game game_) {
        game = game_;
    }

    /**
     * Mode 4 leaves the current screen for the town.
     */
    public void setMode(int mode) {
        game.setScreen(null);
    }

    public void showMessage(int type, String text, String options, boolean timed) {
        game.dialog.show(null, type, text, options, timed, true, 0);
    }

    /**
     * Runs the lines in order, each once the box of the one before has closed.
     */
    public void say(String[] script, boolean framed_) {
        for(int i = 0; i < script.length; i++) {
            lines.addElement(script[i]);
        }
        framed = framed_;
        update();
    }

    /**
     * Runs the next line when no box is open. Called every frame.
     */
    public void update() {
        if(lines.size() == 0 || !game.dialog.isInactive()) {
            return;
        }
        String line = (String)lines.elementAt(0);
        lines.removeElementAt(0);

        // trigger N: event N of events.txt, its speaker, text and options split by tabs
        String[] event = Assets.split(events[Integer.parseInt(line.substring(8))], '\t');
        game.dialog.show(event[0], 0, event[1], event[2], false, framed, 0);
    }
}

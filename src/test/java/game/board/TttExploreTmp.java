package game.board;

import org.junit.Test;
import app.ludo.LudoGame;
import testing.GameHarness;

public class TttExploreTmp {
    @Test public void explore() {
        String[] seqs = System.getProperty("seqs", "11,22").split(";");
        for (String seq : seqs) {
            BoardScreen3Test t = new BoardScreen3Test();
            BoardScreen3 s = t.open("3", "hard");
            StringBuilder out = new StringBuilder("SEQ " + seq + ": ");
            for (String m : seq.split(",")) {
                int r = m.charAt(0) - '0', c = m.charAt(1) - '0';
                if (BoardScreen3.board[r][c] != -1) { out.append(" taken " + m); break; }
                t.play(s, r, c);
                out.append(java.util.Arrays.deepToString(BoardScreen3.board)).append(' ');
            }
            out.append(t.shows("YOU WIN") ? "WIN" : t.shows("MATCH DRAWN") ? "DRAW" : t.shows("CPU WIN") ? "CPUWIN" : "none");
            System.err.println(out);
        }
    }
}

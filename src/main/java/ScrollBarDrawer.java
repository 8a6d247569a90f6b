/**
 * Draws a 16-pixel-wide vertical scroll bar from static helpers: end-cap images, a filled track,
 * and a thumb with edge lines in colours read from client fields.
 */
public final class ScrollBarDrawer {

    public static final int kindFour = 4;
    static final int kindSeven = 7;
    static int[] scratch;
    public static final int kindOne = 1;
    public static final int kindThirteen = 13;
    public static final int kindTen = 10;
    public static final int kindNine = 9;
    public static final int kindFive = 5;
    public static final int kindFourteen = 14;
    public static final int kindSix = 6;
    public static final int kindThree = 3;

    /**
     * Always throws Error, so the class is used only through its static members.
     */
    ScrollBarDrawer() throws Throwable {
        throw new Error();
    }

    static final void drawScrollBar(int x, int y, int scrollPos, int viewHeight, int contentHeight, int guard) {
        try {
            Model3.lightingShapes[0].drawPaletted(x, y);
            Model3.lightingShapes[1].drawPaletted(x, y + viewHeight - 16);
            ArrayFiller.fillRect(x, y + 16, 16, viewHeight - 32, client.scrollbarTrackColor * -120712423);
            // The thumb height is the track length scaled by the visible fraction: viewHeight 100
            // and contentHeight 400 give (100-32)*100/400 = 17. Below 8 it is raised to 8 only
            // when guard exceeds 1905038946; otherwise the method returns with just the caps and
            // track drawn.
            int thumbHeight = (viewHeight - 32) * viewHeight / contentHeight;
            if (thumbHeight < 8) {
                if (guard <= 1905038946) return;
                thumbHeight = 8;
            }
            // Maps scrollPos over the range contentHeight-viewHeight onto the free track.
            // Continuing the example, scrollPos 150 gives 150*(68-17)/300 = 25. contentHeight must
            // exceed viewHeight for this division.
            int thumbOffset = scrollPos * (viewHeight - 32 - thumbHeight) / (contentHeight - viewHeight);
            ArrayFiller.fillRect(x, y + 16 + thumbOffset, 16, thumbHeight, client.scrollbarThumbColor * 219504191);
            // Highlight lines cover the thumb's two left columns and top two rows; the shadow
            // lines below cover the right columns and bottom rows.
            ArrayFiller.drawVerticalLine(x, thumbOffset + (16 + y), thumbHeight, 1485802921 * client.scrollbarHighlightColor);
            ArrayFiller.drawVerticalLine(x + 1, thumbOffset + (y + 16), thumbHeight, 1485802921 * client.scrollbarHighlightColor);
            ArrayFiller.drawHorizontalLine(x, thumbOffset + (16 + y), 16, 1485802921 * client.scrollbarHighlightColor);
            ArrayFiller.drawHorizontalLine(x, thumbOffset + (y + 17), 16, 1485802921 * client.scrollbarHighlightColor);
            ArrayFiller.drawVerticalLine(x + 15, thumbOffset + (16 + y), thumbHeight, client.scrollbarShadowColor * 1878424079);
            ArrayFiller.drawVerticalLine(14 + x, y + 17 + thumbOffset, thumbHeight - 1, client.scrollbarShadowColor * 1878424079);
            ArrayFiller.drawHorizontalLine(x, thumbHeight + (thumbOffset + (15 + y)), 16, client.scrollbarShadowColor * 1878424079);
            ArrayFiller.drawHorizontalLine(x + 1, thumbOffset + (14 + y) + thumbHeight, 15, 1878424079 * client.scrollbarShadowColor);
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, new StringBuilder().append("ei.cs(").append(')').toString());
        }
    }

}

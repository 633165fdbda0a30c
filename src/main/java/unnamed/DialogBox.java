package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One dialog at a time. show increments the owner's counters and the close in update decrements
 * them, so they stay paired.
 */
public final class DialogBox {
    public Game owner;

    // Dialog context
    private boolean active;
    private boolean framed;
    public boolean compact;
    public boolean persistent;  // Special box
    public int textX;  // Coordinates of the box
    public int textY;
    private String speaker;    // Name of the speaker
    private String text;       // Message text
    private String options;    // Options separated by '|' (if any)
    private int optionCount;   // How many options are there?
    private int selectedOption;   // Selected option
    /**
     * Characters before this index belong to earlier pages. They are not laid out, though colour
     * escapes among them still apply.
     */
    private int pageStart;      // Index from which characters are laid out
    private int visibleChars;    // Amount of chars to draw
    private boolean timed;      // Timed box that shows its whole text and closes by itself
    private boolean typing;       // Are we still revealing chars?
    private int frameCounter;  // Count frames to update selection blinking
    private int pauseCounter;  // Frames passed while a timed box is shown
    private int pauseTicks;    // Frames before a timed box closes

    private int boxWidth;
    private int boxHeight;

    private Sprite optionSprite;
    
    // Box type (0 shows the speaker's head)
    private int type = -1;

    // Lines
    private byte lineCount;
    /**
     * Only 1 or 2, since the scan stops at the first \n.
     */
    private byte lineTotal = 1;
    /**
     * A positive value centres lines after the first, and a negative value centres the first line.
     */
    private int indent = 0;

    // Custom line count, position and right edge of compact boxes
    public int fixedLines = -1;
    public int fixedX     = -1;
    public int fixedY     = -1;
    public int maxWidth   = -1;


    public DialogBox(Game owner_) {
        owner = owner_;

        // We are not active
        active = false;

        // Set drawing variables
        compact = false;  // Is the text box drawn as a small dialog?
        persistent = false;  // Goes beyond screen states

        lineCount = 3;
        pauseTicks = Draw.DEFAULT_PAUSE;
    }

    public final boolean isInactive() {
        return !this.active;
    }

    /**
     * Ignored while a box is open. A backslash must never be the last character, because the
     * character after it is always read.
     */
    public final void show(String speaker_, 
                           int type_, 
                           String text_, 
                           String options_, 
                           boolean timed_,
                           boolean framed_, 
                           int pauseTicks_) {
        // Ignore if a dialog box is already active
        if (this.active)
            return;
        // Register as modal
        if(!persistent) {
            owner.modalCount++;
        }
        owner.dialogCount++;

        // Copy arguments
        this.type = type_;
        this.framed = framed_;
        this.speaker = speaker_;
        this.text = text_;
        this.options = options_;
        this.timed = timed_;

        // Check line count
        lineTotal = 1;

        if(timed_) {
            int j;
            for(j = 0; j < text_.length(); j++) {
                if(text_.charAt(j) == '\\' && text_.charAt(j + 1) == 'n') {
                    lineTotal++;
                    break;
                }
            }
            // The shorter of the two lines is centred by its width and the other starts at the
            // left margin. Widths 60 then 40 give indent 40. Widths 40 then 60 give -40.
            if(lineTotal > 1) {
                // Compare the widths of both lines
                // Get these line widths
                int a = Draw.textWidth(text_.substring(j + 2, text_.length()));
                int b = Draw.textWidth(text_.substring(0, j));

                // Set indent
                indent = (a < b ? a : -b);
            }
        }

        // Copy timing values
        this.pauseTicks = (pauseTicks_ == 0 ? Draw.DEFAULT_PAUSE : pauseTicks_);

        // Set defaults as active and typing
        this.typing = true;
        // A pauseTicks_ of 0 selects the default delay.
        this.active = true;
        pauseCounter = 0;

        // Setup output speed
        visibleChars = 0;
        this.pageStart = 0;

        // Load options sprite
        if(options_ != null) {
            // Loaded only with options, and paint relies on it whenever options is set.
            this.optionSprite = Assets.loadSprite("system_9");
        }

        // Compute box size and position
        if(timed_) {
            // Timed box is centered and sized to its text
            boxWidth  = Draw.textWidth(text_) + 5;  // Width depends on text
            // 14 px per line plus 3 px above and below: two lines give 34.
            boxHeight = (14 * lineTotal + 3 * 2);
            textX = (176 - boxWidth) / 2;
            textY = (208 - boxHeight) / 2;

            // Show full text
            visibleChars = text_.length();
        }else {
            // Maximum width
            boxWidth  = 175;

            // Amount of lines that this box can hold
            if(!compact) {
                // default
                this.lineCount = 3;
            }
            else {
                this.lineCount = (byte)(fixedLines > 0 ? fixedLines : Draw.DEFAULT_LINES);
            }

            // Update height according to line count
            boxHeight = (14 * lineCount + 5 * 2);

            // Draw on the bottom of the screen unless compact
            textX = 0;
            if(compact) {
                textX = (fixedX > 0 ? fixedX : Draw.DEFAULT_X);
            }
            // A full box is 52 px high (3 lines), which places it at y 155.
            textY = (compact ? (fixedY > 0 ? fixedY : Draw.DEFAULT_Y) : 208 - boxHeight - 1);
        }

        // There will be options if not null
        if(options_ != null) {
            optionCount = 1;
            selectedOption = 0;

            // Count how many options are available
            for(int i = 0; i < options_.length(); i++) {
                // Get index of current option
                if(options_.charAt(i) == '|') {
                    // We now have one more option
                    optionCount++;

                    // Stop counting past 4 options
                    if(optionCount > 4)
                        return;
                }
            }
        }
    }

    public final void update() {
        // Get out of this update
        if(!active)
            return;
        int a;

        // Skip to the end of the page
        if(typing && !timed && (Input.isPressed(4, false) || Input.isPressed(5, false))) {
            // The fast-forward applies only to boxes that are not timed.
            Input.consume();

            // Jump to the end of the page
            do {
                a = advanceText() ? 0 : 1;
            } while(a == 0);
            // Takes back one character, because paint adds one per frame while typing stays true.
            visibleChars--;
            return;
        }else if(!typing) {
            a = 0;  // We haven't exited yet

            // Timed messages close after pauseTicks frames
            if(timed) {
                pauseCounter++;  // Increment pause counter

                if(pauseCounter > pauseTicks) {
                    // End message immediately
                    a = 1;
                }
            }else {
                // Continue on player input
                if(Input.isPressed(4, false) || Input.isPressed(5, false)) {
                    // Reveal the next page
                    typing = true;
                    // The next page starts at the character that did not fit.
                    this.pageStart = visibleChars - 1;

                    // Close if the whole text is already shown
                    if(visibleChars == text.length()) {
                        a = 1;
                    }
                }


            // Press Up/Down to choose options
                if(options != null) {
                    // Up and down wrap around the option list.
                    if(Input.isPressed(3, true)) {
                        if(--selectedOption < 0) {
                            selectedOption = optionCount - 1;
                        }
                    }
                    if(Input.isPressed(1, true)) {
                        if(++selectedOption >= optionCount) {
                            selectedOption = 0;
                        }
                    }
                }
                Input.consume();
            }

            // The counter decrements here mirror the increments in show.
            if(a != 0) {
                if(options != null) {
                    // Set last option
                    owner.lastChoice = selectedOption;

                    // Release sprite
                    optionSprite = null;
                }

                this.active = false;
                if(!persistent) {
                    owner.modalCount--;
                }
                owner.dialogCount--;
            }
        }else {
            // Reset pause counter
            pauseCounter = 0;
        }

        // Drives the option cursor's wobble in paint.
        frameCounter++;
    }

    /**
     * Also advances the reveal by one character per call, so the typing speed follows the paint
     * rate.
     */
    public final void paint(final Graphics g) {
        // Out of here
        if(!active) {
            return;
        }

        char ch;

        // Current output point
        int outputX;

        // Reset clip
        g.setClip(0, 0, 176, 208);

        // Draw panel
        if (this.framed&&!compact){
        Draw.drawPanel(g, textX, textY, boxWidth, boxHeight, Draw.PANEL_STYLE);
        }
        // Set drawing color
        g.setColor(Draw.COLOR_TEXT_MAIN);

        // Output point
        outputX = this.lineTotal > 1 && indent < 0 ? this.textX + (boxWidth + indent) / 2 : this.textX + 3;
        // The starting x above centres the first line when indent is negative.
        int outputY = this.textY + 2;

        // Render profile sprite
        if(type == 0) {
            Sprite profileSprite = Assets.loadSprite("say_head");
            g.setClip(0, 0, 176, 208);

            if(profileSprite != null) {
                profileSprite.draw(g, outputX, outputY - profileSprite.getHeight() - 3);
            }
        }

        // Draw speaker name
        if(this.pageStart == 0 && speaker != null) {
            // The speaker name is shown on the first page only.
            g.setColor(Draw.COLOR_SPEAKER);  // Set another color
            
            // Draw speaker name
            Draw.drawText(g, speaker, outputX, outputY + 1);
            outputX += Draw.textWidth(speaker);

            // Draw colon
            Draw.drawChar(g, '\uff1a', outputX, outputY + 1, true);
            outputX += Draw.charWidth('\uff1a');

            g.setColor(Draw.COLOR_TEXT_MAIN);  // Set normal color
        }

        // Calculate maximum text width
        int maxX = 0;
        if(timed) {
            maxX = boxWidth + textX + 3;
        }
        if(compact) {
            maxX = (maxWidth > 0 ? maxWidth : Draw.DEFAULT_MAX_WIDTH);
            
            // Special case
            if(maxX == -1) {
                maxX = boxWidth - 6 - 4;
            }
        }else if(!timed) {
            // The full-width box wraps at 175 - 10 = 165.
            maxX = boxWidth - 6 - 4;
        }

        // Main loop for text revealing
        for(int lines = 0, i = 0; i < visibleChars; i++) {
            // Get next character
            ch = text.charAt(i);

            // Handle newlines and escape characters
            if(ch == '\\') {
                // Every escape is a backslash plus one command character, and both are skipped
                // together.
                // Get the escape's command char
                char cmd = text.charAt(i+1);

                // Set color
                if(cmd == '1') {
                    // White
                    g.setColor(255, 255, 255);
                }else if(cmd == 'b') {  // Speaker color
                    g.setColor(Draw.COLOR_SPEAKER);  // Set another color
                }else if(cmd == 'c') {  // Normal color
                    g.setColor(Draw.COLOR_TEXT_MAIN);  // Set another color
                }

                // A line break takes effect only when the next visible character is laid out.
                if(cmd == 'n' && i >= this.pageStart) {
                    // Push past the right edge to force a line break
                    outputX += 176;
                }
                // Draw sprite
                else if(cmd == 'd' && i >= this.pageStart) {
                    Assets.loadSprite("system_12").draw(g, 0, outputX, outputY + 3);
                    outputX += 13;
                    i++;
                    continue;
                }

                // Reveal the escape's second character as well
                if(i >= visibleChars - 1) {
                    // Reveals the command character together with its backslash, so half an escape
                    // never shows.
                    visibleChars++;
                }                
                // Skip the escape's second character
                i++;

                // Special case
                if(cmd != '"') {
                    continue;
                }
            }

            // Only characters from the reveal limit on are laid out
            if(i >= this.pageStart) {
                // Wrap when the text reaches the right edge
                if(outputX + 6 >= maxX) {
                    // Increment line count
                    ++lines;
                    // Text wraps 6 px before the edge. A full page stops the reveal until the next
                    // key press.
                    if(lines >= lineCount) {
                        typing = false;
                        break;
                    }
                    
                    // Prepare for new line
                    outputX = (this.lineTotal > 1 && indent > 0 ? this.textX + (boxWidth - indent) / 2 : this.textX + 3);
                    outputY += 14;
                }
                
                // Draw current character
                outputX += Draw.drawChar(g, ch, outputX, outputY + 1, true);
            }
        }


        // Reveal one more character per frame
        if(typing) {
            if(visibleChars < text.length()) {
                visibleChars++;
            }else {
                typing = false;
            }
        }

        // Draw options once the text is shown
        if(!typing && options != null) {
            // Total width of the options row
            int totalWidth = optionCount * (optionSprite.getWidth() + 3) + Draw.textWidth(options);
            // Example: 2 options with a 10 px sprite and 50 px of text including one 4 px bar
            // gives 26 + 50 - 4 = 72.
            totalWidth -= Draw.textWidth("|") * (optionCount - 1);
            int startX = (176 - totalWidth) / 2;

            // Draw panel
            if(framed && !compact) {
                // The option row sits at a fixed height on the screen, whatever the box position.
                Draw.drawPanel(g, startX, 99, totalWidth, 18, Draw.PANEL_STYLE);
            }

            // Offsets for character drawing (left side sprite, right text)
            int charX = startX;
            charX += optionSprite.getWidth() + 1;

            // What option are we reading?
            for(int i = 0, j = 0; i < options.length(); i++) {
                // Get current char
                ch = options.charAt(i);

                // Only draw if this is not the bar
                if(ch != '|') {
                    g.setColor(Draw.COLOR_TEXT_MAIN);
                    Draw.drawChar(g, ch, charX, 102, true);
                }

                // Increment option and skip
                if(ch == '|') {
                    j++;
                    charX += optionSprite.getWidth() + 3;
                }else {
                    if(j == selectedOption) {
                        // frameCounter % 4 - 2 moves the sprite between -2 and +1 px.
                        optionSprite.draw(g, charX - optionSprite.getWidth() + (frameCounter % 4) - 2, 102);
                        // selectedOption stays below optionCount, so 255 never matches and the
                        // sprite is drawn only once.
                        j = 0xff;  // Stop checking for the selected option
                    }

                    // Advance to the next character
                    charX += Draw.charWidth(ch);
                }
            }
        }
    }

    // Private

    private boolean advanceText() {
        // Nothing to advance
        if(!active && options == null && !timed) {
            return false;
        }

        // Current output point
        int outputX;

        // Whether more text remains on this page
        boolean more = true;

        // State variables
        int lines = 0;
        char ch;

        // Output co-ordinates
        outputX = this.lineTotal > 1 && indent < 0 ? this.textX + (boxWidth + indent) / 2 : this.textX + 3;

        // Skip past the speaker name
        if(this.pageStart == 0 && speaker != null) {
            outputX += Draw.textWidth(speaker);
            outputX += Draw.charWidth('\uff1a');  // Width for the colon
        }

        // Calculate maximum text width
        int maxX = 0;
        if(timed) {
            maxX = boxWidth + textX + 3;
        }
        if(compact) {
            maxX = (maxWidth > 0 ? maxWidth : Draw.DEFAULT_MAX_WIDTH);

            // Special case
            if(maxX == -1) {
                maxX = boxWidth - 6 - 4;
            }
        }else if(!timed) {
            maxX = boxWidth - 6 - 4;
        }

        // Repeats paint's layout without drawing, so its wrap and escape rules must stay in step
        // with paint. It returns true only when a character was added.
        for(int i = 0; i < visibleChars; i++) {
            // Get next character
            ch = text.charAt(i);

            // Handle newlines and escape characters
            if(ch == '\\') {
                // Get the escape's command char
                char cmd = text.charAt(i+1);

                if(cmd == 'n' && i >= this.pageStart) {
                    // Push past the right edge to force a line break
                    outputX += 176;
                }else if(cmd == 'd' && i >= this.pageStart) {
                    // Spaces the sprite by 13 px, as paint does.
                    outputX += 13;
                    i++;
                    continue;
                }

                // Reveal the escape's second character as well
                if(i >= visibleChars - 1) {
                    visibleChars++;
                }

                // Skip the escape's second character
                i++;

                // Special case
                if(cmd != '"') {
                    continue;
                }
            }

            // Wrap when the text reaches the right edge
            if(i >= this.pageStart) {
                if(outputX + 6 >= maxX) {
                    // Increment line count
                    ++lines;
                    if(lines >= lineCount) {
                        // Page is full
                        more = false;
                        break;
                    }

                    // Move to next line
                    outputX = (this.lineTotal > 1 && indent > 0 ? this.textX + (boxWidth - indent) / 2 : this.textX + 3);
                }

                // We are now at the next character location
                outputX += Draw.charWidth(ch);
            }
        }

        // Increment character drawing count if not at maximum
        if(more) {
            if(visibleChars < text.length()) {
                visibleChars++;
            }else {
                more = false;
            }
        }

        return more;
    }
}

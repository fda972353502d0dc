/*
 * Displays queued text messages the way a teleprinter would. Each message is typed out a character
 * at a time on the bottom line, then everything scrolls up one line, and earlier messages stay
 * visible above it inside a rounded frame. One display timer runnable drives a three-state machine
 * (idle, drawing, scrolling) and reschedules itself; the paint listener reads its counters to
 * decide how much text to show and how far to shift it. showMessage queues text and wakes an idle
 * timer. Layout comes only from the resize listener, so nothing useful is drawn until the control
 * has been sized.
 */
package com.melvomex.ui.controls.internal.controls;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class Teleprinter extends Composite
{
    public static final String COPYRIGHT_NOTICE = "(c) Sample Corp 2010, 2015";

    /**
     * V_MARGIN is added to the font height to give the line pitch and pads the frame; H_MARGIN is
     * both the text's left x and the frame's corner arc size.
     */
    private static final int V_MARGIN = 6;
    private static final int H_MARGIN = 10;

    /**
     * The runnable does not reschedule itself while timerDelay holds this value, so the timer
     * stops.
     */
    private static final int TIMER_DELAY_NONE = -1;
    private static final int TIMER_DELAY_IDLE = 1000;
    private static final int TIMER_DELAY_SCROLLING = 75;
    private static final int TIMER_DELAY_DRAWING = 50;

    private static final int MODE_IDLE = 0;
    private static final int MODE_SCROLLING = 1;
    private static final int MODE_DRAWING = 2;

    private int mode = MODE_IDLE;
    private int timerDelay = TIMER_DELAY_IDLE;

    /**
     * messagesPending is a first-in, first-out queue: showMessage appends and the timer removes
     * index 0. messagesShown holds finished messages with the newest at index 0.
     */
    private Vector<String> messagesPending = null;
    private String messageCurrent = null;
    private Vector<String> messagesShown = null;
    private int lineHeight = 0;
    /**
     * shownMsgCount is the number of history lines that fit above the current line; it is set on
     * resize and may be zero or negative for a short control.
     */
    private int shownMsgCount = 0;

    /**
     * currentMsgYPos is the top y of the line being typed; scrollCounter and drawCounter are the
     * current animation's step counts, and draw() reads them.
     */
    private int currentMsgYPos = 0;
    private int scrollCounter = 0;
    private int drawCounter = 0;

    private Rectangle rectFrame = null;
    private Rectangle rectMessages = null;

    protected Color colorForeground = null;
    protected Color colorBackground = null;
    protected Display display = null;

    private Vector<ITeleprinterListener> teleprinterListeners = null;

    public Teleprinter(Composite parent, int style)
    {
        // Double buffering is forced because every tick repaints the message area; scroll bar
        // styles are stripped since the control moves its own content.
        super(parent, (style | SWT.DOUBLE_BUFFERED) & ~(SWT.H_SCROLL | SWT.V_SCROLL));

        messagesPending = new Vector<String>();
        messagesShown = new Vector<String>();

        messageCurrent = "";

        rectFrame = new Rectangle(0, 0, 0, 0);
        rectMessages = new Rectangle(0, 0, 0, 0);

        colorForeground = getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND);
        colorBackground = getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND);
        display = getDisplay();

        teleprinterListeners = new Vector<ITeleprinterListener>();

        // Takes the height of the first FontData; for example, a 10-point font gives lineHeight
        // 16.
        FontData[] fds = getFont().getFontData();
        int fontHeight = fds[0].getHeight();

        lineHeight = fontHeight + V_MARGIN;

        addControlListener(new ControlAdapter()
        {
            public void controlResized(ControlEvent e)
            {
                teleprinterResized();
            }
        });

        addPaintListener(new PaintListener()
        {
            public void paintControl(PaintEvent e)
            {
                draw(e.gc);
            }
        });

        mode = MODE_IDLE;
    }

    /**
     * Runs on the UI thread through timerExec, performs one animation step per tick, then
     * reschedules itself with the current timerDelay.
     */
    private Runnable timerCode = new Runnable()
    {
        public void run()
        {
            switch (mode)
            {
            case MODE_IDLE:
                if (messagesPending.size() > 0)
                {
                    messageCurrent = messagesPending.remove(0);
                    mode = MODE_DRAWING;
                    timerDelay = TIMER_DELAY_DRAWING;
                    drawCounter = 0;
                }
                break;
            case MODE_SCROLLING:
                // Each tick raises the text one pixel. With lineHeight 16 the counter paints 0
                // through 16, which is 17 repaints ending exactly one line higher.
                if (scrollCounter <= lineHeight)
                {
                    if (!isDisposed())
                    {
                        redraw(rectMessages.x, rectMessages.y, rectMessages.width, rectMessages.height, false);
                        update();
                        scrollCounter++;
                    }
                }
                else
                {
                    if (messageCurrent != null)
                    {
                        // The finished line becomes the newest history entry. draw() places
                        // history one lineHeight step above msgYPos, so the line lands where the
                        // scroll left it and shows no jump.
                        messagesShown.add(0, messageCurrent);
                        messageCurrent = "";
                    }
                    if (messagesPending.size() == 0)
                    {
                        // Once the timer stops here, mode is idle again, so the next showMessage
                        // call restarts it.
                        mode = MODE_IDLE;
                        timerDelay = TIMER_DELAY_NONE;
                    }
                    else
                    {
                        messageCurrent = messagesPending.remove(0);
                        mode = MODE_DRAWING;
                        timerDelay = TIMER_DELAY_DRAWING;
                        drawCounter = 0;
                    }
                }
                break;
            // For "abc", the ticks paint "", "a", "ab" and "abc"; the fifth tick, with drawCounter
            // at 4, ends the typing.
            case MODE_DRAWING:
                // drawCounter runs from 0 to length + 1; draw() keeps its substring within the length.
                if (drawCounter <= messageCurrent.length())
                {
                    if (!isDisposed())
                    {
                        redraw(rectMessages.x, rectMessages.y, rectMessages.width, rectMessages.height, false);
                        update();
                        drawCounter++;
                    }
                }
                else
                {
                    // Notify all listeners that the message has been fully typed out
                    notifyTeleprinterListeners(messageCurrent);

                    // Listeners are notified from this timer tick before the scroll starts.
                    mode = MODE_SCROLLING;
                    timerDelay = TIMER_DELAY_SCROLLING;
                    scrollCounter = 0;
                }
                break;
            }
            if ((!isDisposed()) && (timerDelay != TIMER_DELAY_NONE))
            {
                display.timerExec(timerDelay, this);
            }
        }
    };

    public void showMessage(String msg)
    {
        // Messages queue up even during an animation; the running timer takes the next one when
        // the current scroll ends.
        messagesPending.add(msg);
        if (mode == MODE_IDLE)
        {
            // Only an idle teleprinter needs waking. The first step comes after 75 / 7 = 10 ms.
            display.timerExec(TIMER_DELAY_SCROLLING / 7, timerCode);
        }
    }

    public void clearMessages()
    {
        // Only the history is dropped; the line being typed and the queue are kept.
        messagesShown.clear();
        redraw(rectMessages.x, rectMessages.y, rectMessages.width, rectMessages.height, false);
    }

    public void addTeleprinterListener(ITeleprinterListener listener)
    {
        // Vector allows duplicates, so a listener added twice is notified twice; remove drops only
        // its first occurrence.
        teleprinterListeners.add(listener);
    }

    public void removeTeleprinterListener(ITeleprinterListener listener)
    {
        teleprinterListeners.remove(listener);
    }

    private void notifyTeleprinterListeners(String text)
    {
        // One event object is shared by every listener, which are called in the order they were
        // added.
        TextCompleteEvent event = new TextCompleteEvent(text);

        for (Iterator<ITeleprinterListener> iter = teleprinterListeners.iterator(); iter.hasNext();)
        {
            ITeleprinterListener listener = iter.next();

            listener.textComplete(event);
        }
    }

    private void teleprinterResized()
    {
        Rectangle rect = this.getClientArea();
        // Example: a client height of 100 and a lineHeight of 16 give (92 / 16) - 1 = 4 history
        // lines plus the current line.
        shownMsgCount = (((rect.height - 2 - V_MARGIN) / lineHeight) - 1);

        rectFrame.x = rect.x;
        rectFrame.y = rect.y;
        // Reduced by one because SWT outlines span x through x + width, which keeps the right edge
        // inside the client area.
        rectFrame.width = rect.width - 1;
        // Continuing the example: (4 + 1) * 16 + 6 = 86.
        rectFrame.height = ((shownMsgCount + 1) * lineHeight) + V_MARGIN;

        // The message area is inset 3 pixels, inside the inner outline drawn at offset 2.
        rectMessages.x = rectFrame.x + 3;
        rectMessages.y = rectFrame.y + 3;
        rectMessages.width = rectFrame.width - 6;
        rectMessages.height = rectFrame.height - 6;

        // With a frame height of 86 and lineHeight 16, the current line's top is at 86 - 16 - 3 =
        // 67.
        currentMsgYPos = rectFrame.y + rectFrame.height - lineHeight - 3;
    }

    private void draw(GC gc)
    {
        if (!gc.isDisposed())
        {
            // We need the advanced graphics flag to be set to true to enable antialiasing.
            boolean isAdvancedGraphics = false;
            gc.setAdvanced(true);
            isAdvancedGraphics = gc.getAdvanced();
            if (isAdvancedGraphics)
            {
                gc.setAntialias(SWT.ON);
                gc.setTextAntialias(SWT.ON);
            }

            // The paint event's GC colours are saved here and put back at the end.
            Color colFG = gc.getForeground();
            Color colBG = gc.getBackground();

            gc.setForeground(colorForeground);
            gc.setBackground(colorBackground);

            gc.fillRoundRectangle(rectFrame.x, rectFrame.y, rectFrame.width, rectFrame.height, H_MARGIN, H_MARGIN);
            gc.drawRoundRectangle(rectFrame.x, rectFrame.y, rectFrame.width, rectFrame.height, H_MARGIN, H_MARGIN);
            gc.drawRoundRectangle(rectFrame.x + 2, rectFrame.y + 2, rectFrame.width - 4, rectFrame.height - 4, H_MARGIN - 2, H_MARGIN - 2);

            // Clipping keeps the scrolling text and history inside the inner border.
            Rectangle rectClip = gc.getClipping();
            gc.setClipping(rectMessages);

            int msgYPos = currentMsgYPos;
            if (mode == MODE_SCROLLING)
            {
                // While scrolling, the current line and the whole history move up together by
                // scrollCounter pixels.
                msgYPos -= scrollCounter;
            }

            String msg = messageCurrent;
            if (mode == MODE_DRAWING)
            {
                msg = messageCurrent.substring(0, Math.min(drawCounter, messageCurrent.length()));
            }

            gc.drawString(msg, H_MARGIN, msgYPos, true);
            int cursorX = H_MARGIN;
            if (mode == MODE_DRAWING)
            {
                cursorX += gc.textExtent(msg).x;
            }
            // fillRectangle uses the background colour. The cursor's y comes from currentMsgYPos,
            // not msgYPos, so it stays on the bottom line during a scroll and sits at the left
            // margin once typing is done.
            gc.setBackground(colorForeground);
            gc.fillRectangle(cursorX, currentMsgYPos + lineHeight - 3, 5, 2);

            // History is drawn newest first, going upward; a shownMsgCount of zero or less draws
            // none.
            int count = Math.min(shownMsgCount, messagesShown.size());
            for (int i = 0; i < count; i++)
            {
                gc.drawString(messagesShown.elementAt(i), H_MARGIN, msgYPos - ((i + 1) * lineHeight), true);
            }

            gc.setClipping(rectClip);
            gc.setForeground(colFG);
            gc.setBackground(colBG);
        }
    }
}

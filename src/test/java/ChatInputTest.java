/*
 * Drives chat input end to end. Synthetic AWT key presses go through QueueHolder's listener,
 * ChatBox.readKeys turns them into lines, and the test decodes the packets appended to
 * client.packetOut.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Canvas;
import java.awt.event.KeyEvent;
import org.junit.jupiter.api.Test;

class ChatInputTest {

    static void type(String keys) {
        Canvas canvas = new Canvas();
        for (char key : keys.toCharArray()) {
            // Enter and Backspace are sent with their key codes and no character; every other key
            // is sent as a character with an undefined code.
            int code = key == '\n' ? KeyEvent.VK_ENTER : key == '\b' ? KeyEvent.VK_BACK_SPACE : KeyEvent.VK_UNDEFINED;
            new QueueHolder().keyPressed(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, 0, code, key == '\n' || key == '\b' ? KeyEvent.CHAR_UNDEFINED : key));
        }
    }

    /** A packet's payload after its opcode: the size byte, then that many bytes. */
    static PacketBuffer payload(PacketBuffer out, int start) {
        // The size byte is masked, so sizes run from 0 to 255.
        int size = out.buffer[start + 1] & 0xff;
        byte[] bytes = new byte[size];
        System.arraycopy(out.buffer, start + 2, bytes, 0, size);
        return new PacketBuffer(bytes);
    }

    @Test
    void typedLinesGoOutAsPublicChatAndCommand() {
        CameraState.localPlayer = new Actor();
        CameraState.localPlayer.name = "Alice";
        // The first read drains any keys left over, so only the typed ones are counted.
        ChatBox.readKeys();
        client.packetOut.setBuffer(new int[4]);
        client.packetOut.position = 0;
        // 13 keys: "hi!x", backspace and Enter make six, and "::home" and Enter make seven.
        type("hi!x\b\n::home\n");
        ChatBox.readKeys();
        assertEquals(13, client.keyEventCount * 1714555747, "every key is kept for the key handlers");
        PacketBuffer chat = payload(client.packetOut, 0);
        assertEquals(0, chat.readUnsignedByte(), "the chat type");
        assertEquals("hi!", chat.readString(0), "backspace took the x");
        // The chat packet is opcode, size and 5 payload bytes, the type plus "hi!" and its zero,
        // so the command starts at 7 and also carries 5 bytes, "home" plus a zero.
        PacketBuffer command = payload(client.packetOut, 2 + 5);
        assertEquals("home", command.readString(0), "the '::' is not sent");
        assertEquals(2 + 5 + 2 + 5, client.packetOut.position * -893670275);
        CameraState.localPlayer = null;
    }
}

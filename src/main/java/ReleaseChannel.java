/**
 * Defines four named release channels, each keeping its integer code in scaled form, and two
 * identical lookups that unscale each stored code to map an incoming number back to a channel or
 * to null. Alongside sit unrelated static client routines: mouse and wheel handling for a vertical
 * scrollbar, per-call camera following and smoothing, and a millisecond clock that does not run
 * backwards. These routines share state only through static fields of other classes, such as the
 * client fields and the BufferedFile and FriendEntry fields that the camera code uses as its focus
 * coordinates. The int or byte argument of each routine works as a guard: certain values make a
 * branch throw, and every RuntimeException is rewrapped with a short tag.
 */
public class ReleaseChannel {

    public final String name;
    static final ReleaseChannel BUILDLIVE = new ReleaseChannel("BUILDLIVE", 3);
    static final ReleaseChannel RC = new ReleaseChannel("RC", 1);
    static final ReleaseChannel WIP = new ReleaseChannel("WIP", 2);
    static final ReleaseChannel LIVE = new ReleaseChannel("LIVE", 0);
    // stored multiplied by 2061909605, read back by multiplying with -1553513619
    final int code;

    /**
     * Checks LIVE, BUILDLIVE, WIP and RC in that order, unscaling each stored code before
     * comparing; the first match wins and an unknown code gives null. For example, LIVE was built
     * with 0, its stored code stays 0, so byCode(0) returns LIVE.
     */
    public static ReleaseChannel byCode(int code) {
        ReleaseChannel[] channels = new ReleaseChannel[]{LIVE, BUILDLIVE, WIP, RC};
        int index = 0;
        while (index < channels.length) {
            ReleaseChannel channel = channels[index];
            if (code == channel.code * -1553513619) {
                return channel;
            }
            ++index;
        }
        return null;
    }

    static final void handleScrollbarInput(ObjectDefinition6 scroller, int main, int miniThumbPos, int miniThumbSize, int scrollerSize, int thumbSize, int thumbPos, byte panels) {
        try {
            if (client.scrollbarDragging) {
                if (panels >= 101) {
                    throw new IllegalStateException();
                }
                // A drag that was active on the previous call sets a nonzero margin, which widens
                // the horizontal hit zone of the track test below so a drag keeps holding when the
                // pointer drifts sideways.
                client.scrollbarDragMargin = 1377210336;
            } else {
                client.scrollbarDragMargin = 0;
            }
            // Cleared on every call and set again only by the track branch, so a drag ends on the
            // first call without a press on the track.
            client.scrollbarDragging = false;
            l1:
            {
                if (0 != InputHandler.mouseButtonState * 766959125) {
                    if (panels >= 101) {
                        throw new IllegalStateException();
                    }
                    // thumbPos is tested against the 16-wide column starting at main and thumbSize
                    // against the bar's vertical span; a press on the top 16 units scrolls one way
                    // and a press on the bottom 16 units scrolls the other.
                    if (thumbPos >= main && thumbPos < main + 16 && thumbSize >= miniThumbPos && thumbSize < miniThumbPos + 16) {
                        scroller.scrollY -= -2000022820;
                        FrameLoader.markReady(scroller, (short) -22476);
                        break l1;
                    }
                    if (thumbPos >= main && thumbPos < main + 16 && thumbSize >= miniThumbPos + miniThumbSize - 16 && thumbSize < miniThumbPos + miniThumbSize) {
                        scroller.scrollY -= 2000022820;
                        FrameLoader.markReady(scroller, (short) -1149);
                        break l1;
                    }
                    if (thumbPos >= main - -955577473 * client.scrollbarDragMargin && thumbPos < 16 + main + -955577473 * client.scrollbarDragMargin && thumbSize >= miniThumbPos + 16 && thumbSize < miniThumbPos + miniThumbSize - 16) {
                        // Thumb length is the track between the two 16-unit ends, scaled by the
                        // visible fraction, with a minimum of 8. Example: miniThumbSize 200,
                        // scrollerSize 800 gives 168*200/800 = 42.
                        int thumbLength = (miniThumbSize - 32) * miniThumbSize / scrollerSize;
                        if (thumbLength < 8) {
                            thumbLength = 8;
                        }
                        // Maps the pointer, centred on the thumb, across the free track onto the
                        // scroll range. Continuing the example with the pointer 100 below the bar
                        // top: (100-16-21)*600/(168-42) = 63*600/126 = 300.
                        int scrollPosition = (thumbSize - miniThumbPos - 16 - thumbLength / 2) * (scrollerSize - miniThumbSize) / (miniThumbSize - 32 - thumbLength);
                        scroller.scrollY = 573736119 * scrollPosition;
                        FrameLoader.markReady(scroller, (short) -17607);
                        client.scrollbarDragging = true;
                    }
                }
            }
            if (1434566369 * client.mouseWheelRotation != 0) {
                if (panels >= 101) {
                    throw new IllegalStateException();
                }
                // The wheel counts when the pointer is anywhere from one scroller width left of
                // the bar through the bar itself, within the bar's height, with the bottom edge
                // included.
                if (thumbPos >= main - -521897307 * scroller.width && thumbSize >= miniThumbPos && thumbPos < 16 + main && thumbSize <= miniThumbPos + miniThumbSize) {
                    scroller.scrollY += 1965941707 * client.mouseWheelRotation;
                    FrameLoader.markReady(scroller, (short) -21434);
                }
            }
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, "ej.cn(" + ')');
        }
    }

    public static ReleaseChannel findByCode(int code) {
        ReleaseChannel[] channels = new ReleaseChannel[]{LIVE, BUILDLIVE, WIP, RC};
        int index = 0;
        while (index < channels.length) {
            ReleaseChannel channel = channels[index];
            if (code == channel.code * -1553513619) {
                return channel;
            }
            ++index;
        }
        return null;
    }

    /**
     * Each call moves the focus point toward the local player's position plus the camera offset,
     * eases yaw and pitch speeds from the arrow keys, and adjusts the height limit from the
     * surrounding terrain.
     */
    static final void updateCameraPosition(int type) {
        try {
            int targetX = CameraState.localPlayer.fineX * 807193677 + client.cameraOffsetX * 568987137;
            int targetY = -250654589 * CameraState.localPlayer.fineY + -399425293 * client.cameraOffsetY;
            // jump straight to the target when it is more than 500 units away
            if (-314175175 * BufferedFile.fetchCount - targetX >= -500) {
                if (type <= -441852547) {
                    return;
                }
                // The remaining three ways of being more than 500 units off on either axis also
                // snap the focus straight to the target.
                if (-314175175 * BufferedFile.fetchCount - targetX > 500 || FriendEntry.pendingCount * -1054440251 - targetY < -500 || -1054440251 * FriendEntry.pendingCount - targetY > 500) {
                    BufferedFile.fetchCount = targetX * -1032483575;
                    FriendEntry.pendingCount = targetY * 2126928397;
                }
            } else {
                BufferedFile.fetchCount = targetX * -1032483575;
                FriendEntry.pendingCount = targetY * 2126928397;
            }
            if (targetX != -314175175 * BufferedFile.fetchCount) {
                if (type <= -441852547) {
                    return;
                }
                // Steps a sixteenth of the remaining gap; integer division makes a gap under 16
                // give no step, so the focus can stay up to 15 units short. A gap of 40 moves 2.
                BufferedFile.fetchCount += (targetX - BufferedFile.fetchCount * -314175175) / 16 * -1032483575;
            }

            if (-1054440251 * FriendEntry.pendingCount != targetY) {
                if (type <= -441852547) {
                    throw new IllegalStateException();
                }
                FriendEntry.pendingCount += 2126928397 * ((targetY - -1054440251 * FriendEntry.pendingCount) / 16);
            }

            // Holding key 96 or 97 halves the yaw speed's distance to -24 or 24 on each call, so
            // from 0 it goes -12, -18, -21; with neither key the speed halves toward zero.
            if (QueueHolder.keysPressed[96]) {
                if (type <= -441852547) {
                    throw new IllegalStateException();
                }
                client.cameraYawSpeed += (-24 - -335940677 * client.cameraYawSpeed) / 2 * 1752881523;
            } else if (QueueHolder.keysPressed[97]) {
                client.cameraYawSpeed += 1752881523 * ((24 - client.cameraYawSpeed * -335940677) / 2);
            } else {
                client.cameraYawSpeed = client.cameraYawSpeed * -335940677 / 2 * 1752881523;
            }

            if (QueueHolder.keysPressed[98]) {
                if (type <= -441852547) {
                    return;
                }
                client.cameraPitchSpeed += 1131611419 * ((12 - client.cameraPitchSpeed * -1071592173) / 2);
            } else if (QueueHolder.keysPressed[99]) {
                client.cameraPitchSpeed += (-12 - -1071592173 * client.cameraPitchSpeed) / 2 * 1131611419;
            } else {
                client.cameraPitchSpeed = 1131611419 * (-1071592173 * client.cameraPitchSpeed / 2);
            }

            // Masking with 2047 keeps yaw within 0..2047, so turning past either end wraps around.
            client.cameraYaw = (client.cameraYawSpeed * -335940677 / 2 + 2073315689 * client.cameraYaw & 2047) * 1282463449;
            client.cameraPitch += 1172056997 * (-1071592173 * client.cameraPitchSpeed / 2);
            // Pitch is reset when the read value drops below 128, and in the next test when it
            // rises above 383.
            if (client.cameraPitch * -574962643 < 128) {
                if (type <= -441852547) {
                    throw new IllegalStateException();
                }
                client.cameraPitch = -300559744;
            }

            if (-574962643 * client.cameraPitch > 383) {
                if (type <= -441852547) {
                    throw new IllegalStateException();
                }
                client.cameraPitch = -2073736229;
            }

            // Shifting right by 7 turns fine coordinates into tile coordinates, 128 fine units per
            // tile.
            int tileX = BufferedFile.fetchCount * -314175175 >> 7;
            int tileY = FriendEntry.pendingCount * -1054440251 >> 7;
            int groundHeight = SceneUtils.interpolateLight(-314175175 * BufferedFile.fetchCount, -1054440251 * FriendEntry.pendingCount, -991355777 * ClientHelper.hoverTimer, -1470911883);
            int maxRise = 0;
            if (tileX > 3) {
                if (type <= -441852547) {
                    return;
                }
                // The scan runs only for tiles 4..99 on both axes, so the 9x9 window from -4 to +4
                // stays within indexes 0..103.
                if (tileY > 3 && tileX < 100 && tileY < 100) {
                    for (int x = tileX - 4; x <= tileX + 4; ++x) {
                        for (int y = tileY - 4; y <= 4 + tileY; ++y) {
                            int plane = -991355777 * ClientHelper.hoverTimer;
                            // When plane 1 has flag value 2 set on a tile, that tile's height is
                            // read from the next plane up, capped at plane 3.
                            if (plane < 3 && (MapLoader.tileFlags[1][x][y] & 2) == 2) {
                                ++plane;
                            }

                            int rise = groundHeight - MapLoader.tileHeights[plane][x][y];
                            if (rise > maxRise) {
                                maxRise = rise;
                            }
                        }
                    }
                }
            }

            // The largest rise of the centre above its neighbours is scaled by 192 and kept within
            // 32768..98048; a rise of 200 gives 38400.
            int height = maxRise * 192;
            if (height > 98048) {
                height = 98048;
            }

            if (height < 32768) {
                if (type <= -441852547) {
                    return;
                }
                height = 32768;
            }

            // The limit closes a twenty-fourth of the gap when rising but only an eightieth when
            // falling, so it climbs faster than it drops.
            if (height > -1846858023 * client.cameraHeightLimit) {
                client.cameraHeightLimit += (height - client.cameraHeightLimit * -1846858023) / 24 * -1136889495;
            } else if (height < client.cameraHeightLimit * -1846858023) {
                client.cameraHeightLimit += -1136889495 * ((height - -1846858023 * client.cameraHeightLimit) / 80);
            }
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, "ej.ao(" + ')');
        }
    }

    // keeps the returned time from going backwards when the system clock is set back
    public static synchronized long currentServerTime(int guard) {
        try {
            long now = System.currentTimeMillis();
            // When the system clock reads earlier than the last reading, the shortfall is added to
            // the offset. Example: last 10000, now 9000 adds 1000, so the returned time keeps its
            // previous value instead of dropping. The method is synchronized, so the compare and
            // both updates happen as one step across threads.
            if (now < -1894856343342173123L * Clock.lastMillis) {
                if (guard == 1380395267) {
                    throw new IllegalStateException();
                }
                Clock.offsetMillis += (Clock.lastMillis * -1894856343342173123L - now) * 1356805635541876589L;
            }
            Clock.lastMillis = now * -7080666353693785323L;
            return now + 7898102025797247589L * Clock.offsetMillis;
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, "ej.v(" + ')');
        }
    }

    /**
     * Stores the code scaled; both lookups unscale it before comparing.
     */
    ReleaseChannel(String name, int code) {
        try {
            this.name = name;
            this.code = code * 2061909605;
        } catch (RuntimeException e) {
            throw HslColour.wrapError(e, "ej.<init>(" + ')');
        }
    }

    public static final int VERSION = 245;
}

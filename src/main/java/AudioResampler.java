/*
 * Converts signed 8-bit PCM between two sample rates using a polyphase windowed-sinc filter held
 * in 16.16 fixed point. The constructor divides both rates by their greatest common divisor and
 * builds one 14-tap filter for each input phase. When the two rates are equal it builds nothing,
 * and every method then returns its input unchanged. The resample methods spread each input byte
 * through the filter of the current phase into an int accumulator, then round and clamp the sums
 * back to bytes. The scale methods map lengths and positions through the same rate ratio, some
 * with a 6-sample offset matching the filter centre.
 */
import java.awt.Component;

public class AudioResampler {
   static final int FILTER_WIDTH = 8;
   static final int TAP_COUNT = 7;
   static final int HALF_TAPS = 5;
   static final int TAP_OFFSET = 6;
   static final int PHASE_COUNT = 53;
   static final int PRECISION_BITS = 16;
   int targetRate;
   int sourceRate;
   /**
    * One row of 14 fixed-point taps per input phase; null means the rates matched and no
    * conversion is done.
    */
   int[][] coefficients;

   byte[] resample(byte[] samples) {
      // Returns the same array, not a copy, when no filter exists.
      return null != this.coefficients?this.resampleCopy(samples):samples;
   }

   byte[] resampleUnchecked(byte[] samples) {
      if(null != this.coefficients) {
         // The product with the input length is done in long so it can exceed int range before the
         // division. The extra 14 slots hold the tail of the last sample's 14 taps, which are
         // written starting at its final offset.
         int outputLength = 14 + (int)((long)(this.targetRate * 160698209) * (long)samples.length / (long)(this.sourceRate * 1666915881));
         int[] accumulator = new int[outputLength];
         int outputOffset = 0;
         int phase = 0;

         for(int index = 0; index < samples.length; ++index) {
            byte sample = samples[index];
            // Rows are picked by the running phase, so each input byte uses the filter whose
            // centre matches its fractional position.
            int[] filter = this.coefficients[phase];

            for(int tap = 0; tap < 14; ++tap) {
               // Each input byte adds a weighted contribution to 14 consecutive outputs starting
               // at outputOffset, and overlapping sums from neighbouring inputs build each output
               // value.
               accumulator[tap + outputOffset] += sample * filter[tap];
            }

            // The phase advances by the scaled target term. Whole multiples of the source term
            // move outputOffset forward, and the remainder is kept as the next phase.
            phase += this.targetRate * 160698209;
            int step = phase / (this.sourceRate * 1666915881);
            outputOffset += step;
            phase -= this.sourceRate * 1666915881 * step;
         }

         samples = new byte[outputLength];

         for(int index = 0; index < outputLength; ++index) {
            // Addition binds before the shift, so this is (sum + 32768) >> 16, rounding 16.16 to
            // the nearest integer: 98304 (1.5) gives 2, and -98304 gives -1.
            int value = accumulator[index] + 32768 >> 16;
            // Sums outside the signed byte range are clamped to -128 or 127 instead of wrapping
            // around.
            if(value < -128) {
               samples[index] = -128;
            } else if(value > 127) {
               samples[index] = 127;
            } else {
               samples[index] = (byte)value;
            }
         }
      }

      return samples;
   }

   int scaleLength(int length, byte guard) {
      try {
         if(this.coefficients != null) {
            // When a filter exists, any nonzero guard throws IllegalStateException, which the
            // catch below rethrows through HslColour.wrapError.
            if(guard != 0) {
               throw new IllegalStateException();
            }

            // Scaled length plus 6, the offset of each filter centre, so positions line up with
            // the resampled output.
            length = 6 + (int)((long)(this.targetRate * 160698209) * (long)length / (long)(this.sourceRate * 1666915881));
         }

         return length;
      } catch(RuntimeException e) {
         throw HslColour.wrapError(e, "by.b()");
      }
   }

   public static void attachInputListeners(Component component, byte guard) {
      try {
         // The single shared InputHandler.instance is registered as the component's mouse,
         // mouse-motion and focus listener.
         component.addMouseListener(InputHandler.instance);
         component.addMouseMotionListener(InputHandler.instance);
         component.addFocusListener(InputHandler.instance);
      } catch(RuntimeException e) {
         throw HslColour.wrapError(e, "by.v()");
      }
   }

   int scaleDown(int value) {
      if(this.coefficients != null) {
         // Plain ratio scaling in long arithmetic with no offset; scaleUp and scaleIndex compute
         // the same value.
         value = (int)((long)value * (long)(this.targetRate * 160698209) / (long)(this.sourceRate * 1666915881));
      }

      return value;
   }

   int scaleUp(int value) {
      if(this.coefficients != null) {
         value = (int)((long)value * (long)(this.targetRate * 160698209) / (long)(this.sourceRate * 1666915881));
      }

      return value;
   }

   int scaleIndex(int value) {
      if(this.coefficients != null) {
         value = (int)((long)value * (long)(this.targetRate * 160698209) / (long)(this.sourceRate * 1666915881));
      }

      return value;
   }

   int scaleTarget(int value) {
      if(this.coefficients != null) {
         value = 6 + (int)((long)(this.targetRate * 160698209) * (long)value / (long)(this.sourceRate * 1666915881));
      }

      return value;
   }

   public AudioResampler(int inputRate, int outputRate) {
      try {
         // Equal rates leave coefficients null, which turns every other method into a
         // pass-through.
         if(outputRate != inputRate) {
            // Dividing by the gcd keeps the phase table small. For 44100 to 22050 the gcd is
            // 22050, giving inputStep 2 and outputStep 1, so only two filters are built.
            int divisor = MathUtils.gcd(inputRate, outputRate, -1211379599);
            int inputStep = inputRate / divisor;
            int outputStep = outputRate / divisor;
            this.sourceRate = -1850778087 * inputStep;
            this.targetRate = outputStep * 216454305;
            this.coefficients = new int[inputStep][14];

            for(int phase = 0; phase < inputStep; ++phase) {
               int[] filter = this.coefficients[phase];
               // Each phase moves the centre phase/inputStep of a sample past tap 6; with
               // inputStep 2, phase 1 is centred at 6.5.
               double center = 6.0D + (double)phase / (double)inputStep;
               // Taps are limited to the window around the centre and to the 0..13 array. For
               // centre 6.0 this gives start 0 and end 13, so tap 13 stays zero; for centre 6.5
               // all 14 taps are filled.
               int start = (int)Math.floor(center - 7.0D + 1.0D);
               if(start < 0) {
                  start = 0;
               }

               int end = (int)Math.ceil(center + 7.0D);
               if(end > 14) {
                  end = 14;
               }

               // Windowed sinc filter taps in 16.16 fixed point.
               for(double ratio = (double)outputStep / (double)inputStep; start < end; ++start) {
                  double angle = 3.141592653589793D * ((double)start - center);
                  double weight = ratio;
                  // Near angle zero the sin(angle)/angle factor is skipped and the weight stays at
                  // ratio, its limit, which avoids dividing by zero at the centre tap.
                  if(angle < -1.0E-4D || angle > 1.0E-4D) {
                     weight *= Math.sin(angle) / angle;
                  }

                  // A raised-cosine taper, 0.54 plus 0.46 times a cosine of the distance from the
                  // centre, reduces the weight of taps farther out.
                  weight *= 0.54D + 0.46D * Math.cos(0.2243994752564138D * ((double)start - center));
                  // Rounds to the nearest 16.16 value; a weight of 0.5 becomes 32768.
                  filter[start] = (int)Math.floor(0.5D + weight * 65536.0D);
               }
            }

         }
      } catch(RuntimeException e) {
         throw HslColour.wrapError(e, "by.<init>()");
      }
   }

   byte[] resampleChecked(byte[] samples, byte guard) {
      try {
         if(null != this.coefficients) {
            // Does the same work as resampleUnchecked but requires guard 39; any other value
            // throws IllegalStateException when a filter exists.
            if(guard != 39) {
               throw new IllegalStateException();
            }

            int outputLength = 14 + (int)((long)(this.targetRate * 160698209) * (long)samples.length / (long)(this.sourceRate * 1666915881));
            int[] accumulator = new int[outputLength];
            int outputOffset = 0;
            int phase = 0;

            for(int index = 0; index < samples.length; ++index) {
               if(guard != 39) {
                  throw new IllegalStateException();
               }

               byte sample = samples[index];
               int[] filter = this.coefficients[phase];

               for(int tap = 0; tap < 14; ++tap) {
                  accumulator[tap + outputOffset] += sample * filter[tap];
               }

               phase += this.targetRate * 160698209;
               int step = phase / (this.sourceRate * 1666915881);
               outputOffset += step;
               phase -= this.sourceRate * 1666915881 * step;
            }

            samples = new byte[outputLength];

            for(int index = 0; index < outputLength; ++index) {
               if(guard != 39) {
                  throw new IllegalStateException();
               }

               int value = accumulator[index] + 32768 >> 16;
               if(value < -128) {
                  if(guard != 39) {
                     throw new IllegalStateException();
                  }

                  samples[index] = -128;
               } else if(value > 127) {
                  if(guard != 39) {
                     throw new IllegalStateException();
                  }

                  samples[index] = 127;
               } else {
                  samples[index] = (byte)value;
               }
            }
         }

         return samples;
      } catch(RuntimeException e) {
         throw HslColour.wrapError(e, "by.v()");
      }
   }

   int scaleValue(int value, int guard) {
      try {
         if(this.coefficients != null) {
            // When a filter exists, guard values of 556714958 or more throw.
            if(guard >= 556714958) {
               throw new IllegalStateException();
            }

            value = (int)((long)value * (long)(this.targetRate * 160698209) / (long)(this.sourceRate * 1666915881));
         }

         return value;
      } catch(RuntimeException e) {
         throw HslColour.wrapError(e, "by.c()");
      }
   }

   public static int parseIntFromChars(CharSequence text, int radix, byte guard) {
      try {
         // Delegates to Utils.parseRadix with its flag set to true; failures are rethrown through
         // HslColour.wrapError with a method tag.
         return Utils.parseRadix(text, radix, true, 583320718);
      } catch(RuntimeException e) {
         throw HslColour.wrapError(e, "by.m()");
      }
   }

   int scaleSource(int value) {
      if(this.coefficients != null) {
         // Computes the same value as scaleTarget: ratio scaling plus the 6-sample filter offset.
         value = 6 + (int)((long)(this.targetRate * 160698209) * (long)value / (long)(this.sourceRate * 1666915881));
      }

      return value;
   }

   public static Format[] getKnownFormats(byte guard) {
      try {
         // Builds a new nine-element array on every call, so callers can modify it without
         // affecting one another.
         return new Format[]{Format.ALPHA, Format.BETA, Format.GAMMA, Format.DELTA, Format.EPSILON, Format.ZETA, Format.ETA, Format.THETA, Format.IOTA};
      } catch(RuntimeException e) {
         throw HslColour.wrapError(e, "by.v()");
      }
   }

   /**
    * Same algorithm as resampleUnchecked; resample calls this one.
    */
   byte[] resampleCopy(byte[] samples) {
      if(null != this.coefficients) {
         int outputLength = 14 + (int)((long)(this.targetRate * 160698209) * (long)samples.length / (long)(this.sourceRate * 1666915881));
         int[] accumulator = new int[outputLength];
         int outputOffset = 0;
         int phase = 0;

         for(int index = 0; index < samples.length; ++index) {
            byte sample = samples[index];
            int[] filter = this.coefficients[phase];

            for(int tap = 0; tap < 14; ++tap) {
               accumulator[tap + outputOffset] += sample * filter[tap];
            }

            phase += this.targetRate * 160698209;
            int step = phase / (this.sourceRate * 1666915881);
            outputOffset += step;
            phase -= this.sourceRate * 1666915881 * step;
         }

         samples = new byte[outputLength];

         for(int index = 0; index < outputLength; ++index) {
            int value = accumulator[index] + 32768 >> 16;
            if(value < -128) {
               samples[index] = -128;
            } else if(value > 127) {
               samples[index] = 127;
            } else {
               samples[index] = (byte)value;
            }
         }
      }

      return samples;
   }
}

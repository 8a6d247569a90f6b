/**
 * Decodes a table from bytes in one fixed order, using PacketBuffer.readValue for every number.
 * First comes a count, then that many ints into flatValues, then that many row lengths, then each
 * row's values into values2D. rowCount stores the first constructor argument in scaled form.
 * lookupValue is separate and reads from ValueStore.table.
 */
public class IntTable2D extends Node {

   int[] flatValues;
   public static final int TABLE_KIND = 74;
   int rowCount;
   int columnCount;
   static int[] sharedValues;
   static final int TABLE_LIMIT = 22;
   int[][] values2D;
   public static final int TABLE_DF = 208;
   public static final int TABLE_EO = 54;

   IntTable2D(int i, byte[] data) {
      try {
         this.rowCount = i * -1262289789;
         PacketBuffer stream = new PacketBuffer(data);
         // The first value read sets the length of both flatValues and values2D.
         this.columnCount = stream.readValue(980940581) * 1368226653;
         this.flatValues = new int[1985851637 * this.columnCount];
         this.values2D = new int[1985851637 * this.columnCount][];

         int x;
         for (x = 0; x < 1985851637 * this.columnCount; x++)
            this.flatValues[x] = stream.readValue(541571857);

         // All row lengths are read before any row contents, so the loops must keep this order to
         // match the data.
         for (x = 0; x < 1985851637 * this.columnCount; x++)
            this.values2D[x] = new int[stream.readValue(934386493)];

         for (x = 0; x < 1985851637 * this.columnCount; x++)
            for (int y = 0; y < this.values2D[x].length; y++)
               this.values2D[x][y] = stream.readValue(-432589424);
      } catch (RuntimeException exception) {
         throw HslColour.wrapError(exception, "dj.<init>(" + ')');
      }

   }

   /**
    * Returns -1 when no ValueStore is cached for key or column is outside 0..length-1. With values
    * {4, 9}, column 1 gives 9, while column 2 or -1 gives -1.
    */
   static int lookupValue(int key, int column, int guard) {
      try {
         ValueStore cache = (ValueStore)ValueStore.table.get(key);
         if (cache == null) {
            if (guard >= 1822044449)
               throw new IllegalStateException();
            else
               return -1;
         } else if (column >= 0) {
            if (guard >= 1822044449)
               throw new IllegalStateException();
            else if (column < cache.values.length)
               return cache.values[column];
            else {
               if (guard >= 1822044449)
                  throw new IllegalStateException();
               else
                  return -1;
            }
         } else {
            return -1;
         }
      } catch (RuntimeException runtimeexception) {
         throw HslColour.wrapError(runtimeexception, "dj.v(" + ')');
      }
   }
}

/**
 * Reads one residue configuration from the shared VorbisStream bit reader and later decodes
 * residue values into a float array with it. Construction consumes the header fields in order,
 * builds a per-class bitmap of passes and a table of eight codebook numbers per class. Decoding
 * zeroes the output, reads a class for every partition through the class codebook on the first
 * pass, and over eight passes adds vectors from each class's books into the output, either
 * contiguously or interleaved depending on type.
 */
public class ResidueDecoder {

    int end;
    int begin;
    int classifications;
    int classbook;
    /**
     * Read by the field initializer, which runs before the constructor body, so these 16 bits
     * precede everything else.
     */
    int type = VorbisStream.readBits(16);
    int[] books;
    int partitionSize;

    ResidueDecoder() {
        this.begin = VorbisStream.readBits(24);
        this.end = VorbisStream.readBits(24);
        // Stored minus one, so a partition is never empty; a stored 0 means 1 value.
        this.partitionSize = VorbisStream.readBits(24) + 1;
        // Plus one as well, giving 1 to 64 classes.
        this.classifications = VorbisStream.readBits(6) + 1;
        this.classbook = VorbisStream.readBits(8);
        int[] cascades = new int[this.classifications];

        int index;
        for(index = 0; index < this.classifications; ++index) {
            int lowBits = VorbisStream.readBits(3);
            int highBits;
            if((VorbisStream.readBit() != 0)) {
                highBits = VorbisStream.readBits(5);
            } else {
                highBits = 0;
            }

            // Eight-bit bitmap with one bit per pass; e.g. low bits 5 with no high part gives 5,
            // marking passes 0 and 2.
            int cascade = highBits * 8 + lowBits;
            cascades[index] = cascade;
        }

        // Indexed as class * 8 + pass.
        this.books = new int[this.classifications * 8];

        // A book is read only for the passes whose cascade bit is set
        for(index = 0; index < this.classifications * 8; ++index) {
            if((cascades[index >> 3] & 1 << (index & 7)) != 0) {
                this.books[index] = VorbisStream.readBits(8);
            } else {
                // -1 marks a pass with nothing to decode for this class, and decode skips it.
                this.books[index] = -1;
            }
        }

    }

    /**
     * Leaves output[0, length) zeroed when skip is set, otherwise accumulates into it; positions
     * outside the partitioned range stay zero.
     */
    void decode(float[] output, int length, boolean skip) {
        int index;
        for(index = 0; index < length; ++index) {
            output[index] = 0.0F;
        }

        if(!skip) {
            int dimensions = VorbisStream.codebooks[this.classbook].dimensions;
            // Whole partitions only: begin 0, end 256 and partitionSize 32 give 8, and any
            // remainder past the last whole partition is left at zero.
            int partitions = (this.end - this.begin) / this.partitionSize;
            // Filled on pass 0 and reused by passes 1 to 7, which is why it lives outside the pass
            // loop.
            int[] classes = new int[partitions];

            for(int pass = 0; pass < 8; ++pass) {
                int partition = 0;

                int entry;
                int digit;
                while(partition < partitions) {
                    if(pass == 0) {
                        entry = VorbisStream.codebooks[this.classbook].readEntry();

                        // Split the entry into one class per partition
                        for(digit = dimensions - 1; digit >= 0; --digit) {
                            // Digits come out least significant first into the last slot: with 3
                            // classes and dimensions 2, entry 7 gives classes 2 then 1; slots past
                            // the final partition are dropped.
                            if(partition + digit < partitions) {
                                classes[partition + digit] = entry % this.classifications;
                            }

                            entry /= this.classifications;
                        }
                    }

                    // Walks the group of partitions whose classes came from one class entry,
                    // advancing partition once per step.
                    for(entry = 0; entry < dimensions; ++entry) {
                        digit = classes[partition];
                        int book = this.books[digit * 8 + pass];
                        if(book >= 0) {
                            int offset = this.begin + partition * this.partitionSize;
                            int position;
                            int step;
                            int component;
                            // Nonzero type writes each vector's components to consecutive
                            // positions; position advances in the for header and step in the body.
                            if(this.type != 0) {
                                position = 0;

                                while(position < this.partitionSize) {
                                    float[] vector = VorbisStream.codebooks[book].decodeVector();

                                    for(step = 0; step < VorbisStream.codebooks[book].dimensions; ++position) {
                                        // Adds rather than stores, so later passes refine what
                                        // earlier ones wrote.
                                        output[position + offset] += vector[step];
                                        ++step;
                                    }
                                }
                            } else {
                                // Type 0 interleaves: with partitionSize 8 and a 2-dimensional
                                // book the stride is 4, and vector k puts its components at offset
                                // + k and offset + k + 4.
                                position = this.partitionSize / VorbisStream.codebooks[book].dimensions;

                                for(step = 0; step < position; ++step) {
                                    float[] vector = VorbisStream.codebooks[book].decodeVector();

                                    for(component = 0; component < VorbisStream.codebooks[book].dimensions; ++component) {
                                        output[offset + step + component * position] += vector[component];
                                    }
                                }
                            }
                        }

                        // The break ends the group early when the last partition falls mid-group.
                        ++partition;
                        if(partition >= partitions) {
                            break;
                        }
                    }
                }
            }
        }

    }

    /**
     * Performs the same decoding as decode and consumes the same bits from VorbisStream.
     */
    void decodeInto(float[] output, int length, boolean skip) {
        for(int index = 0; index < length; ++index) {
            output[index] = 0.0F;
        }

        if(!skip) {
            int dimensions = VorbisStream.codebooks[this.classbook].dimensions;
            int partitions = (this.end - this.begin) / this.partitionSize;
            int[] classes = new int[partitions];

            for(int pass = 0; pass < 8; ++pass) {
                int partition = 0;

                int entry;
                int digit;
                while(partition < partitions) {
                    if(pass == 0) {
                        entry = VorbisStream.codebooks[this.classbook].readEntry();

                        // Split the entry into one class per partition
                        for(digit = dimensions - 1; digit >= 0; --digit) {
                            if(partition + digit < partitions) {
                                classes[partition + digit] = entry % this.classifications;
                            }

                            entry /= this.classifications;
                        }
                    }

                    for(entry = 0; entry < dimensions; ++entry) {
                        digit = classes[partition];
                        int book = this.books[digit * 8 + pass];
                        if(book >= 0) {
                            int offset = this.begin + partition * this.partitionSize;
                            int position;
                            int step;
                            int component;
                            if(this.type != 0) {
                                position = 0;

                                while(position < this.partitionSize) {
                                    float[] vector = VorbisStream.codebooks[book].decodeVector();

                                    for(step = 0; step < VorbisStream.codebooks[book].dimensions; ++position) {
                                        output[position + offset] += vector[step];
                                        ++step;
                                    }
                                }
                            } else {
                                position = this.partitionSize / VorbisStream.codebooks[book].dimensions;

                                for(step = 0; step < position; ++step) {
                                    float[] vector = VorbisStream.codebooks[book].decodeVector();

                                    for(component = 0; component < VorbisStream.codebooks[book].dimensions; ++component) {
                                        output[step + offset + component * position] += vector[component];
                                    }
                                }
                            }
                        }

                        ++partition;
                        if(partition >= partitions) {
                            break;
                        }
                    }
                }
            }
        }

    }
}

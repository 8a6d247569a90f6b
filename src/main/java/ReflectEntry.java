/*
 * Holds one server reflection-check request as parallel per-check arrays, and can join linked
 * lists through Node.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * One reflection-check request from the server: the fields and methods to check and the answers.
 */
public class ReflectEntry extends Node {

    int requestId;

    int count;

    int[] errorCodes;

    int[] operations;

    Field[] fields;

    int[] intValues;

    Method[] methods;

    byte[][][] serializedArgs;
}

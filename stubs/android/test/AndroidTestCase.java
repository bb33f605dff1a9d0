package android.test;

/**
 * Stand-in for android.test.AndroidTestCase, which SaxXmlTest extends: it is not in the Android
 * classes used here and no registry serves it. SaxXmlTest calls none of its members.
 */
public class AndroidTestCase {
}

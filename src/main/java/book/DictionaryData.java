package book;

/**
 * Class kosong.
 */
public final class DictionaryData {
}

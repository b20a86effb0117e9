package app.builder;

/**
 * Passes itself as BaseBuilder's first type argument and adds no members.
 */
public final class TypedBuilder<TranscodeType> extends BaseBuilder<TypedBuilder<TranscodeType>, TranscodeType> {
}

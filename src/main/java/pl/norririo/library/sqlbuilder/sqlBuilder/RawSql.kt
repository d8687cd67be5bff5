package pl.norririo.library.sqlbuilder.sqlBuilder

/** A SQL statement with `?` placeholders and their values, for `rawQuery(sql, args)`. */
class RawSql(val sql: String, val args: Array<String> = emptyArray()) {
    override fun toString(): String = "RawSql(sql=$sql, args=${args.contentToString()})"
}

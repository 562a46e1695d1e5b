package com.norrono.zhongjinwang.tcpconn.entitiy;

/**
 * One instrument of a code-type table (JSON keys code, name, preclose); the code type is set from the table's hex name.
 */
public class CodeEntity {
	/**
	 * The field names are the JSON keys, so renaming code, name or preclose breaks reading the
	 * table.
	 */
	private String code;
	private String name;
	private String preclose;
	/**
	 * This is not in the JSON, so it stays 0 until set. Hex code types of 0x8000 and above are
	 * negative as a short.
	 */
	private short m_code_type;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPreclose() {
		return preclose;
	}

	public void setPreclose(String preclose) {
		this.preclose = preclose;
	}

	public short getM_code_type() {
		return m_code_type;
	}

	public void setM_code_type(short m_code_type) {
		this.m_code_type = m_code_type;
	}
}

package com.dw.artree.model

import java.io.Serializable

/**
 * 拼音索引数据类
 * 用于按拼音首字母分组展示城市信息
 * 
 * 该类实现了Serializable接口，支持序列化和反序列化操作
 * 包含26个字段（A-Z），每个字段对应一个字母的城市列表
 * 
 * @property A 以字母A开头的拼音城市列表
 * @property B 以字母B开头的拼音城市列表
 * @property C 以字母C开头的拼音城市列表
 * @property D 以字母D开头的拼音城市列表
 * @property E 以字母E开头的拼音城市列表
 * @property F 以字母F开头的拼音城市列表
 * @property G 以字母G开头的拼音城市列表
 * @property H 以字母H开头的拼音城市列表
 * @property I 以字母I开头的拼音城市列表
 * @property J 以字母J开头的拼音城市列表
 * @property K 以字母K开头的拼音城市列表
 * @property L 以字母L开头的拼音城市列表
 * @property M 以字母M开头的拼音城市列表
 * @property N 以字母N开头的拼音城市列表
 * @property O 以字母O开头的拼音城市列表
 * @property P 以字母P开头的拼音城市列表
 * @property Q 以字母Q开头的拼音城市列表
 * @property R 以字母R开头的拼音城市列表
 * @property S 以字母S开头的拼音城市列表
 * @property T 以字母T开头的拼音城市列表
 * @property U 以字母U开头的拼音城市列表
 * @property V 以字母V开头的拼音城市列表
 * @property W 以字母W开头的拼音城市列表
 * @property X 以字母X开头的拼音城市列表
 * @property Y 以字母Y开头的拼音城市列表
 * @property Z 以字母Z开头的拼音城市列表
 */
class IndexPinyinData(
    val A: List<PinyinCityModel>,
    val B: List<PinyinCityModel>,
    val C: List<PinyinCityModel>,
    val D: List<PinyinCityModel>,
    val E: List<PinyinCityModel>,
    val F: List<PinyinCityModel>,
    val G: List<PinyinCityModel>,
    val H: List<PinyinCityModel>,
    val I: List<PinyinCityModel>,
    val J: List<PinyinCityModel>,
    val K: List<PinyinCityModel>,
    val L: List<PinyinCityModel>,
    val M: List<PinyinCityModel>,
    val N: List<PinyinCityModel>,
    val O: List<PinyinCityModel>,
    val P: List<PinyinCityModel>,
    val Q: List<PinyinCityModel>,
    val R: List<PinyinCityModel>,
    val S: List<PinyinCityModel>,
    val T: List<PinyinCityModel>,
    val U: List<PinyinCityModel>,
    val V: List<PinyinCityModel>,
    val W: List<PinyinCityModel>,
    val X: List<PinyinCityModel>,
    val Y: List<PinyinCityModel>,
    val Z: List<PinyinCityModel>
) : Serializable

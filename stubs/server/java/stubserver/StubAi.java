/*
 * Stand-in for the language model behind the app's server (interview questions and meeting answers),
 * which cannot be had. A plain stand-in: it builds its text from the request (the question said in the
 * meeting, the answer style, the role prompt, the company and the position) with fixed sentence patterns.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class StubAi {

    private StubAi() {
    }

    /** Interview questions for a company and a position, each with its reference answers. */
    static List<Map<String, Object>> questions(String company, String position) {
        String[][] patterns = {
            {"请做一个简短的自我介绍，并说明你为什么适合%1$s的%2$s岗位？",
                "先用一两句话概括与%2$s相关的教育和工作经历。",
                "挑一到两个与%1$s业务最接近的项目，讲清你的职责和结果。",
                "最后说明你能为%1$s的团队带来什么。"},
            {"你对%1$s有哪些了解？为什么想加入？",
                "说出%1$s的主要业务、产品和近期动态。",
                "把%1$s的方向和你做%2$s的兴趣、经历联系起来。"},
            {"%2$s这个岗位最核心的能力是什么？请结合经历举例。",
                "先点明%2$s最需要的两三项能力。",
                "每项能力配一个具体事例，讲清背景、行动和结果。"},
            {"讲一个你做%2$s时遇到的最大困难，以及你是如何解决的。",
                "按情境、任务、行动、结果的顺序讲述。",
                "重点说明你的判断过程，以及事后的总结。"},
            {"如果加入%1$s，前三个月你会如何开展%2$s的工作？",
                "第一个月熟悉%1$s的业务、流程和团队。",
                "第二个月承担具体任务，尽快交付第一个成果。",
                "第三个月总结问题，提出改进%2$s工作的建议。"},
            {"你对自己在%2$s方向上的职业规划是什么？",
                "短期：在%1$s把%2$s的本职工作做扎实。",
                "长期：结合%1$s的发展，说明你希望成长的方向。"},
        };
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] p : patterns) {
            List<String> answers = new ArrayList<>();
            for (int i = 1; i < p.length; i++) {
                answers.add(String.format(p[i], company, position));
            }
            list.add(Map.of("question", String.format(p[0], company, position), "answers", answers));
        }
        return list;
    }

    /** An answer to what was said: type 1 simple, 2 detailed, 3 key points. */
    static String answer(String txt, int type, String prompt, String company, String position) {
        String said = txt.trim();
        String role = prompt.isBlank() ? "" : "作为" + prompt.trim() + "，";
        String job = (company + position).isBlank() ? "" : "结合" + company + position + "的要求，";
        if (type == 2) {
            return "关于“" + said + "”，" + role + "可以分三层来回答。\n"
                + "首先，直接回应问题的核心，给出明确的观点。\n"
                + "其次，" + job + "用一段亲身经历说明：当时的情况、你做了什么、取得了什么结果。\n"
                + "最后，总结这段经历带来的收获，并说明它如何帮助你应对“" + said + "”这类情况。";
        }
        if (type == 3) {
            return "要点：\n1. 先正面回应“" + said + "”。\n"
                + "2. " + job + "举一个具体事例。\n"
                + "3. " + role + "用一句话总结你的价值。";
        }
        return role + job + "针对“" + said + "”，先给出明确的回答，再用一个具体事例支撑即可。";
    }

    /** Splits a text into the small pieces the answer stream sends one by one. */
    static List<String> pieces(String text) {
        List<String> pieces = new ArrayList<>();
        int[] codePoints = text.codePoints().toArray();
        for (int i = 0; i < codePoints.length; i += 6) {
            pieces.add(new String(codePoints, i, Math.min(6, codePoints.length - i)));
        }
        return pieces;
    }
}
